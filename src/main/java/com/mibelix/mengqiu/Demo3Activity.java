/*
 * Shows the demo layout and reads a StickerGroupModel stored through SPTools; as an item-click
 * listener for StickerGroupAdapt it toasts the clicked position.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mibelix.adapters.StickerGroupAdapt;
import com.mibelix.mengqiu.gson.model.StickerGroupModel;
import com.mibelix.tools.SPTools;

import java.util.List;

public class Demo3Activity extends Activity implements StickerGroupAdapt.MyItemClickListener {

	private StickerGroupModel stickerGroup;
	private List<StickerGroupModel.Data> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo3);

		 stickerGroup = SPTools.getStickerGroup(this, StickerGroupModel.class);
          
		
	}

	@Override
	public void onItemClick(View view, int postion) {
		// Shows the position as plain text, for example "3".
		Toast.makeText(getApplicationContext(), postion+"", Toast.LENGTH_SHORT).show();
	}
	
}
