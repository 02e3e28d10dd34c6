/*
 * Binds SearchActivity's four view fields to views looked up by id in source, and sends clicks on
 * the cancel view to target.click. reset sets the same four fields back to null, so the activity
 * keeps no view references once it is unbound.
 */
package com.mibelix.mengqiu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import ddd.mtrore.view.FlowLayout;

public class SearchActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source)
    {
        // findRequiredView fails with the given description when the id is missing. The same view
        // is cast to TextView and also gets the listener, so a tap reaches click(v) with this
        // view's id.
        View view = finder.findRequiredView(source, R.id.id_search_cancle, "field 'idSearchCancle' and method 'click'");
        target.idSearchCancle = (TextView) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        target.idSearchLy = (FlowLayout) finder.findRequiredView(source, R.id.id_search_ly, "field 'idSearchLy'");
        view = finder.findRequiredView(source, R.id.id_search_input, "field 'mEtSearchInput'");
        target.mEtSearchInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.id_search_recycler, "field 'idSearchRecycler'");
        target.idSearchRecycler = (RecyclerView) view;
    }

    public static void reset(SearchActivity target)
    {
        target.idSearchCancle = null;
        target.idSearchLy = null;
        target.mEtSearchInput = null;
        target.idSearchRecycler = null;
    }
}
