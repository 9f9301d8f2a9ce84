/*
 * Keeps one shared ImageLoader in a static field that ImageRequest.dispatch uses. getInstance
 * fills it from ImageLoaderImpl.getInstance() on first use, setInstance replaces it, and
 * getLoaderByName maps a name to a loader.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

public class ImageLoaderHolder2 {

    public static final String STATIC_IMAGE_BASE_URL = "https://cdn.imagehost.example/nsdk/res/imgstatic/";
    public static final String DIRECT_CLIENT_BASE_URL = "https://image-cdn.imagehost.example/direct_client/";
    public static final String CPC_TAG = "cpc";


    public static final String SAVE_IMG_SUCCESS="SAVE_IMG_SUCCESS";
    public static final String SAVE_IMG_FAIL="SAVE_IMG_FAIL";
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = ImageLoaderImpl.getInstance();
        }
        return instance;
    }

    /**
     * Passing null makes the next getInstance fall back to ImageLoaderImpl again.
     */
    public static void setInstance(ImageLoader request) {
        instance = request;
    }
	/**
	 * Neither reads nor sets the shared instance, so a loader set through setInstance is not
	 * returned here.
	 */
	public static ImageLoader getLoaderByName(String name) {
		ImageLoader reloader;
		// Every name, known or not, null included, gives ImageLoaderImpl.
		switch(name == null ? "" : name){
			case "ImageLoader":
			default:
				reloader=ImageLoaderImpl.getInstance();
				break;
		}
		return reloader;

	}

}
