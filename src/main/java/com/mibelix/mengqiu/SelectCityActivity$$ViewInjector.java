/*
 * Binds SelectCityActivity's three view fields by id and gives each view a listener that forwards
 * to target.click, which then branches on the view's id. reset clears the three fields.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class SelectCityActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SelectCityActivity target, Object source)
    {
        // Each view is looked up once. findRequiredView fails with the description if the id is
        // missing, and the cast fails if the layout holds a different view type.
        View localView = finder.findRequiredView(source, R.id.id_cityselect_curcity, "field 'mSelectCurcity' and method 'click'");
        target.mSelectCurcity = (Button) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        localView = finder.findRequiredView(source, R.id.id_cityselect_hascity, "field 'mCityselectHascity' and method 'click'");
        target.mCityselectHascity = (Button) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        localView = finder.findRequiredView(source, R.id.id_cityselect_back, "field 'idCityselectBack' and method 'click'");
        target.idCityselectBack = (ImageView) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
    }

    /**
     * Clears all three references that inject set.
     */
    public static void reset(SelectCityActivity target)
    {
        target.mSelectCurcity = null;
        target.mCityselectHascity = null;
        target.idCityselectBack = null;
    }
}
