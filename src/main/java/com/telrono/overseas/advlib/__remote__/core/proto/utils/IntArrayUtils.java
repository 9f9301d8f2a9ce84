/*
 * Boxes an int array into a new mutable ArrayList in the same order; input that
 * CollectionUtils.isEmpty treats as empty gives an immutable empty list instead.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

import lists.IntLists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntArrayUtils {

    public static List<Integer> toIntegerList(int[] array){
        if (CollectionUtils.isEmpty(array)){
            return Collections.emptyList();
        }
        ArrayList<Integer> tmp = new ArrayList<>();
        // appends array[i] to tmp and moves on to the next index
        for (int i=0;i<array.length;i=IntLists.addAndAdvance(array[i], tmp, i, 1)){
        }
        return tmp;
    }

}
