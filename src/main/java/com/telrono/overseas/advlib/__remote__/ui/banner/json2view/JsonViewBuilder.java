/*
 * Turns a JSON style description into a live Android view tree for an ad banner. parseView first
 * hands the style JSON to JsonViewParser, which fills an IView node tree under rootView. It then
 * has ViewIdGenerator assign numeric ids across that tree, and only afterwards calls buildView on
 * the first child, so id-based relative-layout rules can resolve. buildView recurses depth-first:
 * for each node it creates the named View class by reflection, wires a click behaviour, derives
 * layout params from the parent node's class, applies the remaining attributes through a per-class
 * helper, and attaches the view to its parent container. The ad object and click-listener map held
 * by the builder are shared by every node it builds, and the find methods later search the same
 * rootView tree.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ParseUtils;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.BannerClickListeners;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ClickListenerFactory;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ActionNames;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.Helper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.ViewHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.MGravity;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.StyleValueUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewIdGenerator;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import ia.ShowEmptyViewTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json-view build
 */
public class JsonViewBuilder {
    public final Context context;
    /**
     * Listeners keyed by click type. buildView checks this map before its built-in action types,
     * and the H5 branch falls back to its "onClick" entry when no URL is set. May be null.
     */
    public Map clickListeners;
    /**
     * Root node with no class of its own. Its view is a full-size FrameLayout that receives the
     * first built view, and the find methods start their searches here.
     */
    public final IView rootView;
    /**
     * Set on every IView in buildView and passed to the dislike listeners.
     */
    public AdsObject adsObject;

    public JsonViewBuilder(Context context) {
        this.context = context;
        this.rootView = new IView();
        FrameLayout frameLayout = new FrameLayout(context);
        //关闭 限制子View在其Parent容器边界内绘制
        frameLayout.setClipChildren(false);
        frameLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rootView.setView(frameLayout);
    }

    public JsonViewBuilder(Context context, AdsObject adsObject, Map<String, View.OnClickListener> clickListeners) {
        // Chains to the single-argument constructor so the root FrameLayout exists before the
        // listeners and ad object are stored.
        this(context);
        this.clickListeners = clickListeners;
        this.adsObject = adsObject;
    }

    /**
     * 旧版播放器类名，解析前替换为 NewPlayerDeck
     */
    public final String playerDeckClassName = "com.iclicash.advlib.__remote__.ui.banner.json2view.view.view.overrideview.PlayerDeck2";

    /**
     * 开始构建VIEW
     */
    public final void buildView(IView currentIView, ViewGroup parentGroup)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // Loads the node's class without running its static initialisers. Anything that is not a
        // View subclass is rejected with ClassNotFoundException, and the class needs a public
        // (Context) constructor or getConstructor throws NoSuchMethodException.
        Class clz = Class.forName(currentIView.getClzName(), false, JsonViewBuilder.class.getClassLoader());
        if (!View.class.isAssignableFrom(clz)) {
            throw new ClassNotFoundException("Not a view class: " + currentIView.getClzName());
        }
        Constructor constructor = clz.getConstructor(Context.class);
        View currentView = (View) constructor.newInstance(context);
        // The id comes from ViewIdGenerator.assignIds, which parseView runs first; relative rules
        // on sibling views refer to these ids.
        currentView.setId(currentIView.getIntId());
        // The H5 branch below reads the native material through the node, so the ad object must be
        // set on it before the listener wiring.
        currentIView.setAdsObject(getAdsObject());

        String clickType = currentIView.getClickType();
        if (!TextUtils.isEmpty(clickType)) {
            // A caller-supplied listener for the exact click type always takes precedence over the
            // built-in handling.
            if (clickListeners != null && clickListeners.containsKey(clickType)) {
                //根据key 获取 对应的监听器
                currentView.setOnClickListener((View.OnClickListener) clickListeners.get(clickType));
            } else {
                if (clickType.equals(ActionNames.SHIELD)) {
                    currentView.setOnClickListener(new BannerClickListeners.DislikeDialogClickListener(context,
                            rootView.getView(), adsObject));
                } else if (clickType.equals(ActionNames.BROADCAST)) {
                    currentView.setOnClickListener(new BannerClickListeners.DislikeCollapseClickListener(context,
                            rootView.getView(), adsObject));
                } else if (clickType.equals(ActionNames.GR_SHOW_EMPTY_VIEW)) {
                    // This type installs no click listener; ShowEmptyViewTask is posted to the
                    // view's message queue instead of running immediately.
                    currentView.post(new ShowEmptyViewTask(this, currentView));
                } else if (clickType.equals(ActionNames.H5)) {
                    try {
                        String url;
                        // 交互类型为 2 时使用 h5_url，否则使用 c_url
                        if (currentIView.getAdsObject().getNativeMaterial().getInteractionType() == 2) {
                            url = currentIView.getAdsObject().getNativeMaterial().h5_url;
                        } else {
                            url = currentIView.getAdsObject().getNativeMaterial().c_url;
                        }

                        // With no URL the view gets only the caller's "onClick" listener, and no
                        // listener at all if the map lacks that key. A missing material is printed
                        // and likewise leaves the view without a listener.
                        if (TextUtils.isEmpty(url)) {
                            if (clickListeners != null && clickListeners.containsKey("onClick")) {
                                currentView.setOnClickListener(
                                        (View.OnClickListener) clickListeners.get("onClick"));
                            }
                        } else {
                            currentView.setOnTouchListener(TouchHelper.createTouchListener());
                            currentView.setOnClickListener(
                                    ClickListenerFactory.createActionListener(clickType, currentIView, currentView, this));
                        }
                    } catch (NoSuchMaterialException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Every other click type gets the shared touch listener plus an action
                    // listener that ClickListenerFactory builds for that type.
                    currentView.setOnTouchListener(TouchHelper.createTouchListener());
                    currentView.setOnClickListener(
                            ClickListenerFactory.createActionListener(clickType, currentIView, currentView, this));
                }
            }
        }
        // Missing sizes default to match_parent. The node is updated in place, so later reads see
        // the default.
        if (currentIView.getWidth() == null) {
            currentIView.setWidth("match_parent");
        }

        if (currentIView.getHeight() == null) {
            currentIView.setHeight("match_parent");
        }
        // A non-empty config size overrides the plain width or height attribute.
        String configWidth =
                TextUtils.isEmpty(currentIView.getConfigW()) ? currentIView.getWidth()
                        : currentIView.getConfigW();
        String configHeight =
                TextUtils.isEmpty(currentIView.getConfigH()) ? currentIView.getHeight()
                        : currentIView.getConfigH();
        int width = (int) StyleValueUtils.toPx(context, configWidth);
        // Only the exact marker string given as config height is measured with toVideoPx on its
        // parsed value; every other height goes through toPx.
        int height = (int) (!TextUtils.isEmpty(currentIView.getConfigH())
                && currentIView.getConfigH().equals("QuKanStyleConfig.Size.VIDEO_IMAGE_HEIGHT")
                ? StyleValueUtils.toVideoPx(context, StyleValueUtils.parseValue(configHeight))
                : StyleValueUtils.toPx(context, configHeight));

        // -1000 marks that no layout_gravity was given, so gravity stays at the params' default.
        int layout_gravity = -1000;

        IView parent = currentIView.getParent();
        ViewGroup.LayoutParams params;
        if (!TextUtils.isEmpty(currentIView.getLayout_gravity())) {
            layout_gravity = MGravity.getGravityInt(currentIView.getLayout_gravity());
        }
        // The params type follows the parent node's class name, compared as a full string, so a
        // subclass of these layouts gets plain ViewGroup params. A node without a parent, or whose
        // parent has no class name, gets FrameLayout params to match the root container.
        if (parent != null && parent.getClzName() != null) {
            if (parent.getClzName().equals(RelativeLayout.class.getName())) {
                params = new RelativeLayout.LayoutParams(width, height);
                if (StyleValueUtils.isTrue(currentIView.getLayout_centerHorizontal())) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                if (StyleValueUtils.isTrue(currentIView.getLayout_centerVertical())) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
                }
                if (StyleValueUtils.isTrue(currentIView.getLayout_centerInParent())) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                if (StyleValueUtils.isTrue(currentIView.getLayout_alignParentLeft())) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                if (StyleValueUtils.isTrue(currentIView.getLayout_alignParentRight())) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                if (StyleValueUtils.isTrue(currentIView.getLayout_alignParentTop())) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                if (StyleValueUtils.isTrue(currentIView.getLayout_alignParentBottom())) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                // A result of 0 is treated as no anchor and adds no rule; the same check applies
                // to each relative anchor below.
                int toLeftOf = StyleValueUtils.toViewId(currentIView.getLayout_toLeftOf());
                if (toLeftOf != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.LEFT_OF, toLeftOf);
                }
                int toRightOf = StyleValueUtils.toViewId(currentIView.getLayout_toRightOf());
                if (toRightOf != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.RIGHT_OF, toRightOf);
                }
                int below = StyleValueUtils.toViewId(currentIView.getLayout_below());
                if (below != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW, below);
                }
                int above = StyleValueUtils.toViewId(currentIView.getLayout_above());
                if (above != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ABOVE, above);
                }
                int alignLeft = StyleValueUtils.toViewId(currentIView.getLayout_alignLeft());
                if (alignLeft != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_LEFT, alignLeft);
                }
                int alignRight = StyleValueUtils.toViewId(currentIView.getLayout_alignRight());
                if (alignRight != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_RIGHT, alignRight);
                }
                int alignTop = StyleValueUtils.toViewId(currentIView.getLayout_alignTop());
                if (alignTop != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_TOP, alignTop);
                }
                int alignBottom = StyleValueUtils.toViewId(currentIView.getLayout_alignBottom());
                if (alignBottom != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_BOTTOM, alignBottom);
                }

                int alignStart = StyleValueUtils.toViewId(currentIView.getLayout_alignStart());
                if (alignStart != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_START, alignStart);
                }

                int alignEnd = StyleValueUtils.toViewId(currentIView.getLayout_alignEnd());
                if (alignEnd != 0) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_END, alignEnd);
                }

            } else if (parent.getClzName().equals(LinearLayout.class.getName())) {
                params = new LinearLayout.LayoutParams(width, height);
                if (layout_gravity != -1000) {
                    ((LinearLayout.LayoutParams) params).gravity = layout_gravity;
                }
                // Only a positive weight is applied; 0 or a negative value leaves the default.
                float weight = MGravity.getWeightFloat(currentIView);
                if (weight > 0) {
                    ((LinearLayout.LayoutParams) params).weight = weight;
                }
            } else if (parent.getClzName().equals(FrameLayout.class.getName())) {
                params = new FrameLayout.LayoutParams(width, height);
                if (layout_gravity != -1000) {
                    ((FrameLayout.LayoutParams) params).gravity = layout_gravity;
                }
            } else {
                // Other parents get bare width and height, so gravity and relative rules are not
                // applied.
                params = new ViewGroup.LayoutParams(width, height);
            }
        } else {
            params = new FrameLayout.LayoutParams(width, height);
            if (layout_gravity != -1000) {
                ((FrameLayout.LayoutParams) params).gravity = layout_gravity;
            }
        }
        currentView.setLayoutParams(params);
        // helper 装配属性
        String clzName = currentIView.getClzName();
        // Derives the helper class from the view's simple name within the helper package. For
        // example, android.widget.TextView gives the simple name TextView and the class <helper
        // package>.TextViewHelper, because removing "Helper" from Helper's full name leaves the
        // package with its trailing dot.
        String clzSimpleName;
        if (clzName.contains(".")) {
            clzSimpleName = clzName.substring(clzName.lastIndexOf(".") + 1, clzName.length());
        } else {
            clzSimpleName = clzName;
        }
        String clzFullName =
                Helper.class.getName().replace("Helper", "") + clzSimpleName + "Helper";
        try {
            Class clzHelper = Class.forName(clzFullName);
            Constructor constructorHelper =
                    clzHelper.getConstructor(IView.class, View.class);
            ViewHelper viewHelper =
                    (ViewHelper) constructorHelper.newInstance(currentIView, currentView);
            Method method = clzHelper.getMethod("setViewProperties");
            method.invoke(viewHelper);
        } catch (ClassNotFoundException e) {
            // With no dedicated helper, the base ViewHelper applies the common properties. Any
            // other failure is only logged, and the build goes on with this view.
            new ViewHelper(currentIView, currentView).setViewProperties();
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LayoutParamsFactory", "Exception Helper : " + clzFullName);
        }

        // 递归子View
        if (currentView instanceof ViewGroup) {
            ViewGroup subviews = (ViewGroup) currentView;
            currentIView.setView(subviews);
            // Children are sorted by IView.INDEX_ORDER and built into this group before the group
            // itself is attached to its parent.
            if (currentIView.getChild() != null
                    && currentIView.getChild().size() > 0) {

                // 排序
                if (currentIView.getChild().size() > 1)
                    Collections.sort(currentIView.getChild(), IView.INDEX_ORDER);

                for (int i = 0; i < currentIView.getChild().size(); i++) {
                    // The recursion passes the group stored on the node, which is the same
                    // instance as subviews.
                    buildView(currentIView.getChild().get(i), (ViewGroup) currentIView.getView());
                }
            }
            if (parentGroup != null) {
                parentGroup.addView(subviews);
            } else {
                currentIView.getView();
            }
        } else {
            // A non-group view is attached, and stored on its node, only when there is a parent
            // container; a leaf built with a null parent is not kept.
            if (parentGroup != null) {
                currentIView.setView(currentView);
                parentGroup.addView(currentView);
            }
        }
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

    public interface SuccessCallback {
        void onSuccess(View currentView);
    }

    /**
     * The view named "downloadbar" in this builder's tree, or null. The cast fails if it is not a
     * DownloadBar2.
     */
    public DownloadBar2 findDownloadBar() {
        return (DownloadBar2) ViewIdGenerator.findView("downloadbar", rootView);
    }

    /**
     * The view of the node with this name in this builder's tree, or null.
     */
    public View findViewByName(String viewName) {
        return ViewIdGenerator.findView(viewName, rootView);
    }

    public IView findViewInTree(String viewId, IView parent) {
        // Depth-first search below parent (rootView when null) for the node whose int id matches
        // the one ViewIdGenerator mapped to viewId. The parent itself is never compared, only its
        // descendants in child-list order, and the first match wins. When the id lookup gives 0
        // nothing is searched and null is returned.
        if (parent == null) {
            parent = rootView;
        }
        IView currentView = null;
        int intId = ParseUtils.unboxInt(ViewIdGenerator.getInstance().idMap.get(viewId));
        if (intId != 0) {
            for (int i = 0; i < parent.getChild().size(); i++) {
                if (parent.getChild().get(i).getIntId() == intId) {
                    return parent.getChild().get(i);
                } else {
                    // 递归获取
                    currentView = findViewInTree(viewId, parent.getChild().get(i));
                    if (currentView != null) {
                        return currentView;
                    }
                }
            }
        }
        return null;
    }

    public IView getRootView() {
        return rootView;
    }

    public void setClickListeners(Map<String, View.OnClickListener> clickListeners) {
        this.clickListeners = clickListeners;
    }

    /**
     * 开始解析
     */
    public View parseView(JsonStyleBean styleEntityWrapper) {
        // Parse failures are reported and swallowed, keeping whatever nodes were already created.
        // The build step then takes child 0 of the root; if parsing produced none, the resulting
        // exception is caught by the final Exception handler. Either way the root FrameLayout is
        // returned, possibly empty.
        IView baseVH = rootView;
        JSONObject styleJsonObject;

        try {
            // The old player class name is used as a regex, so its dots match any character. Every
            // match is replaced with NewPlayerDeck's name before parsing.
            styleEntityWrapper.setStyleJson(styleEntityWrapper.getStyleJson().replaceAll(playerDeckClassName, NewPlayerDeck.class.getName()));
            JsonViewParser jsonViewParser = new JsonViewParser();
            // The per-style recode flag turns attribute-name mapping on or off in the parser. The
            // JSON object is requested from JsonStyleCache after the rewrite above.
            jsonViewParser.setUseCompatMapping(styleEntityWrapper.isRecode());
            styleJsonObject = JsonStyleCache.getStyleObject(styleEntityWrapper);
            jsonViewParser.parseObject(styleJsonObject, baseVH);
        } catch (JSONException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "JSONException_Paser_parseJson", e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "IllegalAccessException_Paser_parseJson", e);
            e.printStackTrace();
        } catch (InstantiationException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "InstantiationException_Paser_parseJson", e);
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "ClassNotFoundException_Paser_parseJson", e);
            e.printStackTrace();
        }

        try {
            // 生成ID
            ViewIdGenerator.getInstance().assignIds(baseVH);
            // update the view recursively
            this.buildView(baseVH.getChild().get(0), (ViewGroup) baseVH.getView());

        } catch (ClassNotFoundException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "ClassNotFoundException_Paser_createView", e);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "NoSuchMethodException_Paser_createView", e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "InvocationTargetException_Paser_createView", e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "IllegalAccessException_Paser_createView", e);
            e.printStackTrace();
        } catch (InstantiationException e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "InstantiationException_Paser_createView", e);
            e.printStackTrace();
        } catch (Exception e) {
            BugReporter.reportClassError(JsonViewBuilder.class, "exp_Paser_createView", e);
            e.printStackTrace();
        }

        return baseVH.getView();
    }

    /**
     * 设置高度
     */
    public void applyDecorHeight(View view) {

        // Uses the first root child that carries a non-empty decorHeight, converted to px; if none
        // has one, the height becomes WRAP_CONTENT. Only the view's existing layout params are
        // changed, and a null view or null params leaves it untouched.
        String decorHeight = null;
        for (int i = 0; i < rootView.getChild().size(); i++) {
            if (!TextUtils.isEmpty(rootView.getChild().get(i).getDecorHeight())) {
                decorHeight = rootView.getChild().get(i).getDecorHeight();
                break;
            }
        }

        if (!TextUtils.isEmpty(decorHeight)) {
            int height = (int) StyleValueUtils.toPx(
                    context,
                    StyleValueUtils.parseValue(decorHeight));
            if (view != null && view.getLayoutParams() != null) {
                view.getLayoutParams().height = height;
            }
        } else {
            if (view != null && view.getLayoutParams() != null) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }
}
