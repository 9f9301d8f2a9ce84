/*
 * Converts a style JSON object into a tree of IView nodes. parseObject walks each key: a nested
 * object becomes a child node whose key names the view class, an array becomes one child per
 * element through parseArray, and any other value is passed as a String to the matching setter on
 * the current node. createChildView maps each key both to an IView subclass that holds attributes
 * and to a full Android class name for JsonViewBuilder to create later, and appends the node to
 * its parent's children in key order. Keys may carry an "@n" suffix, which is stripped for lookup
 * and kept as the child's index string.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.StringUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonViewParser {
    /**
     * For example, with IView in package p, the key TextView resolves to the class p.ITextView.
     */
    public static final String viewClassPrefix = IView.class.getName().replace("IView", "") + "I";
    /**
     * Three states: true or false turns attribute-name mapping on or off, while null defers to
     * JsonStyleCache.isRecode.
     */
    public Boolean useCompatMapping;

    /**
     * 样式映射表的index清理
     * 如 "src@0"清理为"src"
     */
    public static String stripIndex(String key) {
        // Only the text before the first "@" is kept, so a key without "@" comes back unchanged.
        return key.contains("@") ? key.substring(0, key.indexOf("@")) : key;
    }

    /**
     * 递归转换
     */
    public void parseObject(JSONObject jsonObject, IView parent)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String currentKey = it.next();
            String strippedKey = stripIndex(currentKey);//剔除@n
            // A key found in AttrNames is replaced by its entry; other keys stay as they are.
            if (useCompatMapping != null) {
                if (useCompatMapping) {
                    if (AttrNames.attrNames.containsKey(strippedKey)) {
                        strippedKey = AttrNames.attrNames.get(strippedKey);
                    }
                }
            } else {
                if (JsonStyleCache.isRecode) {
                    if (AttrNames.attrNames.containsKey(strippedKey)) {
                        strippedKey = AttrNames.attrNames.get(strippedKey);
                    }
                }
            }
            // 跳过包含xmlns、tool、app、android、ignore的属性解析
            if (isIgnoredAttribute(strippedKey))
                continue;
            // If get fails, the value stays null and falls through to the setter branch, which
            // then passes null.
            Object currentVal = null;
            try {
                currentVal = jsonObject.get(currentKey);
            } catch (JSONException e) {
                BugReporter.reportClassError(this.getClass(), "JSONException_parseJsonToBean", e);
                e.printStackTrace();
            }
            if (currentVal instanceof JSONObject) {
                IView subVH = createChildView(strippedKey, parent);
                // Only a key with exactly one "@" records an index: "TextView@3" sets index "3",
                // while "TextView" sets none.
                String subVHHtAr[] = currentKey.split("@");
                if (subVHHtAr != null && subVHHtAr.length == 2) {
                    String ht = subVHHtAr[1];
                    subVH.setIndexStr(ht);
                }
                // 递归
                this.parseObject((JSONObject) currentVal, subVH);
            } else if (currentVal instanceof JSONArray) {
                this.parseArray((JSONArray) currentVal, parent, strippedKey);
            } else {
                // For scalar values the setter name is "set" plus the camel-cased, capitalised
                // key, taking one String. Keys without such a setter are skipped silently.
                String k = StringUtils.toCamelCase(strippedKey);
                try {
                    String capValue = capitalize(k.trim());
                    // Id values lose their "@+id/" prefix, so "@+id/title" is set as "title".
                    if (capValue.equals("Id") && currentVal != null) {
                        String idVal = currentVal.toString().replace("@+id/", "").replace("@+id\\/", "");
                        currentVal = idVal;
                    }
                    Method method = parent.getClass().getMethod("set" + capValue,
                            String.class);
                    // 校验数据的是否为string类型资源的描述字段
                    Object resolved = resolveStringResource(currentVal);
                    // JSON null becomes a Java null; every other value is passed as its toString
                    // text.
                    method.invoke(parent, resolved == null || resolved == JSONObject.NULL
                            ? null : resolved.toString());
                } catch (IllegalAccessException e) {
                    BugReporter.reportClassError(this.getClass(),
                            "IllegalAccessException_parseJsonToBean", e);
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    // 没有对应 setter 的属性直接忽略
                } catch (InvocationTargetException e) {
                    BugReporter.reportClassError(this.getClass(),
                            "InvocationTargetException_parseJsonToBean", e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 校验数据的是否为string类型资源的描述字段,
     * 根据情况转换数据<br/>
     * <p>
     * 如果没有对应文本资源id文件,会使用原资源路径id<br/>
     *
     * @return resource
     */
    public final Object resolveStringResource(Object resource) {
        // A value containing "@string/" has every "@string/" removed and is then looked up as a
        // string resource of the app package, so "@string/ok" looks up "ok". An unknown name or
        // empty resource text leaves the value as given.
        if (resource == null) {
            return null;
        }
        if (!TextUtils.isEmpty(resource.toString())) {
            String resourceStr = resource.toString();
            if (resourceStr.contains("@string/")) {
                String resourceName = resourceStr.replaceAll("@string/", "");
                String packageName = AppContextUtils.getAppContext().getPackageName();
                int stringTextId = AppContextUtils.getAppContext().getResources()
                        .getIdentifier(resourceName, "string", packageName);
                if (stringTextId != 0) {
                    resourceStr = AppContextUtils.getAppContext().getResources().getString(stringTextId);
                    if (!TextUtils.isEmpty(resourceStr)) {
                        resource = resourceStr;
                    }
                }
            }
        }
        return resource;
    }

    /**
     * 创建子view，设置class
     * 现在要根据key值来判断创建什么类型的view
     *
     * @param key 样式映射表的key
     * @return IView
     */
    public final IView createChildView(String key, IView parent)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Keys starting with "com." or the support view package are cut to their simple name for
        // the IView lookup, while toFullClassName keeps the full name for the real view. For
        // example, "TextView" gives an ITextView node with the class name android.widget.TextView.
        // A missing IView class throws ClassNotFoundException to the caller.
        String clzName = key;
        String mKey = toFullClassName(key);
        if (key.startsWith("com.") || key.startsWith("android.support.v4.view.")) {
            clzName = key.substring(key.lastIndexOf(".") + 1);
        }

        Class clz = Class.forName(viewClassPrefix + clzName);
        IView subViewHolder = (IView) clz.newInstance();
        // Giving every node a fresh child list lets findViewInTree iterate children without a null
        // check.
        subViewHolder.setChild(new ArrayList<IView>());
        subViewHolder.setClzName(mKey);
        subViewHolder.setParent(parent);
        if (parent.getChild() == null) {
            parent.setChild(new ArrayList<IView>());
        }
        parent.getChild().add(subViewHolder);

        return subViewHolder;
    }

    /**
     * 通过样式名称获取完整class名称
     *
     * @return className
     */
    public String toFullClassName(String shortClassName) {
        // Support view names pass through unchanged.
        String fullClassName = shortClassName;
        // "com.iclicash.advlib.Foo" becomes "com.telrono.overseas.advlib.Foo". Names already under
        // com.telrono.overseas are unchanged, "View" maps to android.view, and other bare names get
        // android.widget.
        if (shortClassName.startsWith("com.telrono") || shortClassName.startsWith("com.iclicash")) {
            fullClassName = shortClassName.replace("com.iclicash", "com.telrono.overseas").replace("com.telrono.advlib", "com.telrono.overseas.advlib");
        } else if (shortClassName.equals("View")) {
            fullClassName = "android.view.View";
        } else if (shortClassName.startsWith("android.support.v4.view.")) {
            fullClassName = shortClassName;
        } else {
            fullClassName = "android.widget." + shortClassName;
        }
        return fullClassName;
    }

    /**
     * 是否为无需解析的属性
     *
     * @return value
     */
    public boolean isIgnoredAttribute(String key) {
        // Matching is by substring anywhere in the key, so "xmlns:android" or "app:layout" is
        // skipped. Keys starting with the support view package are kept even though they contain
        // "android".
        return (key.contains("xmlns") || key.contains("tool")
                || key.contains("app") || key.contains("android") || key
                .contains("ignore"))
                && !key.startsWith("android.support.v4.view.");
    }

    /**
     * 递归解析 JSONArray
     */
    public void parseArray(JSONArray jsonArray, IView parent, String key) {
        // Each element becomes a child of the same class. The child is created before the element
        // is read, so an element that is not a JSONObject still leaves an empty node. Errors are
        // reported per element and the loop continues.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                IView childVH = createChildView(key, parent);
                JSONObject subObj = jsonArray.getJSONObject(i);
                this.parseObject(subObj, childVH);
            } catch (JSONException e) {
                BugReporter.reportClassError(this.getClass(), "JSONException_parseArray", e);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                BugReporter.reportClassError(this.getClass(), "IllegalAccessException_parseArray", e);
                e.printStackTrace();
            } catch (InstantiationException e) {
                BugReporter.reportClassError(this.getClass(), "InstantiationException_parseArray", e);
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                BugReporter.reportClassError(this.getClass(), "ClassNotFoundException_parseArray", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 字符串首字母大写
     */
    public String capitalize(String k) {
        // Subtracts 32 from the first char, which maps ASCII a–z to A–Z: "text" gives "Text".
        char[] cs = k.toCharArray();
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    public Boolean getUseCompatMapping() {
        return useCompatMapping;
    }

    public void setUseCompatMapping(Boolean useCompatMapping) {
        this.useCompatMapping = useCompatMapping;
    }
}
