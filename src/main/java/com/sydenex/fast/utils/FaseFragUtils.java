/*
 * Hides each non-null fragment of a list within the given transaction; committing it is left to
 * the caller.
 */
package com.sydenex.fast.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FaseFragUtils {
     public static void hideFragments(FragmentTransaction ft, ArrayList<Fragment> fraglist){
    	    for(Fragment fra : fraglist){
    	    	if(fra!=null){
    	    		ft.hide(fra);
    	    	}
    	    } 
      
     }

}
