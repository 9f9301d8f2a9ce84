/*
 * Finds an object's position, by equals, in a list of weak references, and removes cleared or null
 * references from the passed list as it scans.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class WeakRefList<T> {
  public int indexOf(ArrayList<WeakReference<T>> list, T obj) {
    if (list != null && obj != null) {
      int index = 0;
      Iterator<WeakReference<T>> it = list.iterator();
      while (it.hasNext()) {
        WeakReference<T> wr = it.next();
        if (wr != null) {
          T t = wr.get();
          if (t != null) {
            // The index counts only live entries: searching [A, cleared, B] for B prunes the
            // middle entry and returns 1.
            if (t.equals(obj)) {
              return index;
            } else {
              index++;
            }
          } else {
            // 清除已回收的引用
            it.remove();
          }
        } else {
          it.remove();
        }
      }
    }
    return -1;
  }
}
