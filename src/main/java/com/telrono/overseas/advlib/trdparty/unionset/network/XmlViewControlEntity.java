/*
 * JSON-bound holder that reads the view_visible_map object into a map from string keys to integer
 * values.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;
import java.util.Map;

public class XmlViewControlEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "view_visible_map")
    public Map<String, Integer> viewVisibleMap;
}
