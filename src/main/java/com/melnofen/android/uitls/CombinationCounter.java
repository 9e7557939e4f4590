/*
 * Multiplies the array lengths: 2, 3 and 4 give 24, and an empty list gives 1.
 */
package com.melnofen.android.uitls;

import com.melnofen.android.model.BetSelection;

import java.util.List;

public class CombinationCounter {

	public static int countCombinations(List<BetSelection[]> l){
		int sum = 1;
		for(int i=0;i<l.size();i++){
			sum*= l.get(i).length;
		}
		return sum;
	}
}
