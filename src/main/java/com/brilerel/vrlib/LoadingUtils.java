/*
 * Builds and drives a loading overlay: a frame animation stacked over the app's surface view, with
 * an optional scrolling caption. The constructor picks the device directory and a display mode
 * from platform settings; displayMode 2 selects packaged assets under LoadingRes plus the caption,
 * and any other mode reads the device directory. loadTextConfig should run before createLayout,
 * because the caption view is built from the text fields at creation time. createLayout must run
 * before applyResources or adjustSurface, which both use the animation view it creates. Both
 * resource paths read a config.txt whose width, height and scale lines size the animation.
 */
package com.brilerel.vrlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.FrameAnimation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pvr.manager.PvrManager;

public class LoadingUtils {
    /**
     * Overlay that holds the animation and the caption column; null until createLayout runs.
     */
    private RelativeLayout frameContainer;
    private FrameAnimation animation;
    /**
     * Caption column; it gets a text child only in displayMode 2.
     */
    LinearLayout textContainer;
    /**
     * Derived at the end of the constructor from displayMode 2; chooses packaged assets or the
     * device directory in loadTextConfig and applyResources.
     */
    private boolean useAssets;
    /**
     * Read from meta-data: "right" aligns right, null, empty or "mid" centres, and any other value
     * aligns left.
     */
    String align;
    public static boolean enabled = true;
    private String defaultDir;
    private String loadingDir;
    private String dir2d;
    /**
     * Substring a file name must contain to count as a frame in listAnimationFiles.
     */
    private final String animationPrefix;
    private final String backgroundKey;
    public Context context;
    /**
     * Meta-data names read by loadTextConfig for the caption layout.
     */
    private final String widthKey;
    private final String heightKey;
    private final String marqueeKey;
    private final String bottomMarginKey;
    private final String marqueeCountKey;
    private final String textSizeKey;
    private final String alignKey;
    /**
     * Caption settings, written together by setTextParams; the numeric ones stay 0 until a call
     * succeeds, so a caption built earlier gets a 0×0 text view.
     */
    public int height;
    public int width;
    public int textSize;
    public boolean singleLine;
    public String text;
    public int bottomMargin;
    public int marqueeCount;
    /**
     * Load-animation setting; the value 1 together with displayMode 1 makes adjustSurface send the
     * system feature calls.
     */
    private int logicFlow;
    /**
     * Platform logo setting; 2 means packaged assets and a caption, and 1 or 2 can trigger the
     * system feature calls in adjustSurface.
     */
    private int displayMode;

    public LoadingUtils(Context context) {
        frameContainer = null;
        animation = null;
        textContainer = null;
        useAssets = true;
        align = null;
        defaultDir = "system/media/LoadingRes";
        loadingDir = "system/media/LoadingRes";
        dir2d = "system/media/2dloading";
        animationPrefix = "loading_animation_";
        backgroundKey = "inside_background_img";
        widthKey = "loadingwidth";
        heightKey = "loadingheight";
        marqueeKey = "loadingmarquee";
        bottomMarginKey = "bottommargin";
        marqueeCountKey = "marqueecount";
        textSizeKey = "loadingtextsize";
        alignKey = "loadingalign";
        // Built-in caption, kept when loadTextConfig is not run or its string lookup fails.
        text = "\u6D4B\u8BD5";
        logicFlow = 0;
        displayMode = 0;
        this.context = null;
        this.context = context;

        // Chooses the device directory that file mode reads frames and config.txt from.
        if (VrConfigUtils.isVsyncEnabled()) {
            loadingDir = dir2d;
            Log.i("LoadingUtils", "VR9, 2D loading dir: " + loadingDir);
        } else {
            loadingDir = defaultDir;
            Log.i("LoadingUtils", "2D loading dir: " + loadingDir);
        }

        logicFlow = VrDataUtils.getLoadAnimSetting();
        displayMode = VrDataUtils.getPlatformLogo(context);
        // When config 82 reports 1, mode 2 is lowered to 1 before useAssets is derived, so such
        // devices read the device directory and show no caption.
        if (PicovrSDK.queryIntConfig(82) == 1 && displayMode == 2) {
            displayMode = 1;
            Log.i("LoadingUtils", "set Dynamic Loading to Pico Loading in Neo3");
        }

        useAssets = is2dMode();
    }

    /**
     * Validates and stores the caption layout in one step: if any of the five sizes or counts is
     * zero or negative it returns -1 and changes no field, while oneLine and content are not
     * checked. For example (400, 80, 24, true, s, 0, 3) fails on bottomMargin and keeps the
     * previous values.
     */
    public int setTextParams(int imageWidth, int imageHeight, int textSize, boolean oneLine, String content, int bottomMargin, int marqueeCount) {

        if (imageWidth <= 0 || imageHeight <= 0 || textSize <= 0 || bottomMargin <= 0 || marqueeCount <= 0) {
            Log.i("LoadingUtils", "width or height or textsize or topmargin or marqueecount is less than 0 or 0");
            return -1;
        }

        this.height = imageHeight;
        this.width = imageWidth;
        this.textSize = textSize;
        this.singleLine = oneLine;
        this.text = content;
        this.bottomMargin = bottomMargin;
        this.marqueeCount = marqueeCount;

        return 0;
    }

    /**
     * Scans the asset folder LoadingRes: config.txt supplies the size, and each file whose name
     * contains inside_background_img is decoded and handed to the animation as its background.
     * Returns null unless both width and height were read as nonzero.
     */
    public ViewGroup.LayoutParams calculateAssetParams(FrameAnimation animation) throws IOException {
        // This is the animation's own LayoutParams object, so the width and height written below
        // change it in place.
        ViewGroup.LayoutParams outParams = animation.getLayoutParams();

        int scaleWidth = 0;
        int scaleHeight = 0;
        float scale = 0;
        // An IOException from listing propagates to the caller; applyResources catches it.
        String[] list = ((Activity) context).getResources().getAssets().list("LoadingRes");
        for (int i = 0; i < list.length; i++) {
            Log.i("berton", "LoadingRes  file name " + list[i]);
            if (list[i].equals("config.txt")) {
                InputStream inputStream = ((Activity) context).getResources().getAssets().open("LoadingRes/" + list[i]);
                try {
                    InputStreamReader in = new InputStreamReader(inputStream, "utf8");
                    BufferedReader reader = new BufferedReader(in);
                    String line;
                    StringBuffer sb = new StringBuffer();
                    while ((line = reader.readLine()) != null) {
                        // Keys match by substring, tested in the order width, height, scale, so a
                        // line containing both width and height sets only the width. The value is
                        // the text after the first '=' up to any next '=', trimmed: "width = 400"
                        // gives 400.
                        if (line.contains("width") && line.split("=").length > 1) {
                            // A value that does not parse throws into the catch below, so the rest
                            // of the file is skipped while values read so far are kept.
                            scaleWidth = Integer.parseInt(line.trim().split("=")[1].trim());

                        } else if (line.contains("height") && line.split("=").length > 1) {
                            scaleHeight = Integer.parseInt(line.trim().split("=")[1].trim());
                        } else if (line.contains("scale") && line.split("=").length > 1) {
                            scale = Float.parseFloat(line.trim().split("=")[1].trim());
                        }
                        sb.append(line);
                    }
                    reader.close();
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (list[i].contains("inside_background_img")) {
                Log.i("LoadingUtils", "file path is " + list[i]);

                try {
                    InputStream is = ((Activity) context).getResources().getAssets().open("LoadingRes/" + list[i]);
                    // Uses the field rather than the parameter; applyResources passes the same
                    // object.
                    this.animation.setAssetsSrc(VrDataUtils.decodeSampledBitmap(is));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With width=400, height=300 and scale=1.5 the size becomes 600×450; the int cast
        // truncates, so scale 0.5 with width 333 gives 166.
        if (scaleWidth == 0 || scaleHeight == 0) {
            return null;
        } else {
            // A missing scale line leaves scale at 0, giving a 0x0 size even though width and
            // height were set.
            outParams.width = (int) (scale * scaleWidth);
            outParams.height = (int) (scale * scaleHeight);
            Log.i("LoadingUtils", "calculateParams Text config " + outParams.width + "   " + outParams.height);
            return outParams;
        }
    }

    @SuppressLint("ResourceAsColor")
    public RelativeLayout createLayout(View surface) {
        RelativeLayout layoutBase = new RelativeLayout(context);
        ViewGroup.LayoutParams relativeParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutBase.setLayoutParams(relativeParam);

        LinearLayout mSurfaceRoot = new LinearLayout(context);
        mSurfaceRoot.setOrientation(LinearLayout.VERTICAL);
        mSurfaceRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The surface must not already have a parent, or Android's addView throws
        // IllegalStateException.
        mSurfaceRoot.addView(surface);

        layoutBase.addView(mSurfaceRoot);


        frameContainer = new RelativeLayout(context);
        frameContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        animation = new FrameAnimation(context, this, 0);
        if (animation == null) {
            Log.i("LoadingUtils", "executeLayout, animation created NULL" + animation);
        }
        animation.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frameContainer.addView(animation);

        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setBackgroundColor(Color.TRANSPARENT);

        // Same condition as useAssets, so the caption only appears when loadTextConfig has filled
        // the text fields.
        if (displayMode == 2) {
            TextView textView = new MarqueeTextView(context);

            // The int is taken as scaled pixels (sp).
            textView.setTextSize(textSize);
            textView.setSingleLine(singleLine);

            int tmpColor = VrDataUtils.getMetaDataInt(context, "loadingcolor");

            try {
                // White is set first so the text stays white when the resource lookup for the
                // meta-data color id throws.
                textView.setTextColor(Color.WHITE);
                textView.setTextColor(((Activity) context).getResources().getColor(tmpColor));
            } catch (Exception e) {
                Log.d("LoadingUtils", e.toString());
            }


            textView.setBackgroundColor(Color.TRANSPARENT);

            // Sized from setTextParams; 0×0 when it never succeeded.
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(width, height);

            textView.setText(text);

            if (align != null && !align.equals("") && !align.equals("mid")) {
                textView.setGravity(align.equals("right") ? Gravity.RIGHT : Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

            textParam.gravity = Gravity.CENTER;
            // A TextView marquee scrolls only while selected or focused; setSelected and
            // MarqueeTextView's permanent focus keep it running, repeating marqueeCount times.
            if (singleLine) {
                textView.setHorizontallyScrolling(true);
                textView.setFocusable(true);
                textView.setSelected(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setMarqueeRepeatLimit(marqueeCount);
            }
            textContainer.addView(textView, textParam);
        }


        // Wrap-content column at the bottom centre of the overlay.
        RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearParam.bottomMargin = bottomMargin;
        // bottomMargin lifts the text off the bottom edge.
        linearParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        frameContainer.addView(textContainer, linearParam);


        // Added after the surface root, so the overlay draws above the surface.
        layoutBase.addView(frameContainer);
        return layoutBase;
    }

    /**
     * Collects the absolute paths of files in src/img whose names contain loading_animation_,
     * sorted by plain string order, and returns an empty list when that folder is missing.
     * Lexicographic order puts loading_animation_10 before loading_animation_2 unless the numbers
     * are zero-padded.
     */
    public List<String> listAnimationFiles(String src) {


        AnimationDrawable animationDrawable = new AnimationDrawable();
        File dir = new File(src + "/img");
        List<String> outList = new ArrayList<String>();
        if (!dir.exists()) {
            return outList;
        }
        for (int i = 0; i < dir.listFiles().length; i++) {
            File file = dir.listFiles()[i];
            if (!file.getName().contains(animationPrefix)) {
                continue;
            } else {
                Log.i("LoadingUtils", "file path is " + file.getAbsolutePath());
                outList.add(file.getAbsolutePath());
            }
        }

        Collections.sort(outList, new PathComparator(this));
        return outList;
    }

    /**
     * Resizes the animation to the full default-display size and centres it in either of two
     * cases. It does nothing in high-fps mode or when neither case holds.
     */
    public void adjustSurface() {
        if (VrConfigUtils.isHighFpsMode()) {
            Log.i("LoadingUtils", "changeSurface, phoneHmdMode, do nothing");
            return;
        }


        // Tested before the display-mode case, so it takes precedence over displayMode.
        if (VrConfigUtils.isVsyncEnabled()) {
            /** VR9 */
            Log.i("LoadingUtils", "LogicFlow is 1, VR9 start onAttachedToWindow");

            WindowManager manager = ((Activity) context).getWindowManager();

            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            // The cast relies on the RelativeLayout.LayoutParams set in createLayout, and the
            // animation must already exist.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) animation.getLayoutParams();

            Log.i("LoadingUtils", "width  " + width + "  " + height + "");
            param.height = height;
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            param.width = width;

            animation.setLayoutParams(param);

        } else if ((logicFlow == 1 && displayMode == 1) || displayMode == 2) {
            /** 2D loading */
            Log.i("LoadingUtils", "start  setting vrmode 2d and ORIENTATION 0");

            // An empty title returns before any feature call or resize. For title T, feature 2
            // receives "0,T,loading" and "0,SurfaceView--T,loading", and features 0 and 1 each
            // receive "0,T" and "0,SurfaceView--T".
            String activityTitle = ((Activity) context).getWindow().getAttributes().getTitle().toString();
            if (activityTitle == null || activityTitle.equals("")) {
                return;
            }

            PvrManager.getInstance(context).setSystemFeatures(2, 0 + "," + activityTitle + ",loading");
            PvrManager.getInstance(context).setSystemFeatures(2, 0 + ",SurfaceView--" + activityTitle + ",loading");

            PvrManager.getInstance(context).setSystemFeatures(0, 0 + "," + activityTitle);
            PvrManager.getInstance(context).setSystemFeatures(1, 0 + "," + activityTitle);
            PvrManager.getInstance(context).setSystemFeatures(0, 0 + ",SurfaceView--" + (((Activity) context).getWindow().getAttributes().getTitle().toString()));
            PvrManager.getInstance(context).setSystemFeatures(1, 0 + ",SurfaceView--" + (((Activity) context).getWindow().getAttributes().getTitle().toString()));

            Log.i("LoadingUtils", " set vrmode 2d and ORIENTATION 0 end");

            WindowManager manager = ((Activity) context).getWindowManager();

            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) animation.getLayoutParams();

            Log.i("LoadingUtils", "width  " + width + "  " + height + "");
            param.height = height;

            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            param.width = width;

            animation.setLayoutParams(param);
        }
    }

    /**
     * Device-directory counterpart of calculateAssetParams. It returns null when loadingDir is
     * missing or config.txt lacks a nonzero width and height, and it passes the background to the
     * animation as a file path instead of a decoded bitmap.
     */
    public ViewGroup.LayoutParams calculateFileParams(FrameAnimation animation) {
        ViewGroup.LayoutParams outParams = animation.getLayoutParams();

        File desDir = new File(loadingDir);
        if (!desDir.exists()) {
            return null;
        }

        int scaleWidth = 0;
        int scaleHeight = 0;
        float scale = 0;
        for (int i = 0; i < desDir.listFiles().length; i++) {
            if (desDir.listFiles()[i].getName().equals("config.txt")) {
                File config = desDir.listFiles()[i];
                try {
                    // Same key rules as the asset parser: a value that does not parse ends reading
                    // of this file, and values already read are kept.
                    BufferedReader reader = new BufferedReader(new FileReader(config));
                    String line;
                    StringBuffer sb = new StringBuffer();
                    while ((line = reader.readLine()) != null) {
                        if (line.contains("width") && line.split("=").length > 1) {
                            scaleWidth = Integer.parseInt(line.trim().split("=")[1].trim());
                        } else if (line.contains("height") && line.split("=").length > 1) {
                            scaleHeight = Integer.parseInt(line.trim().split("=")[1].trim());
                        } else if (line.contains("scale") && line.split("=").length > 1) {
                            scale = Float.parseFloat(line.trim().split("=")[1].trim());
                        }
                        sb.append(line);
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (desDir.listFiles()[i].getName().contains("inside_background_img")) {
                File file = desDir.listFiles()[i];
                Log.i("LoadingUtils", "file path is " + file.getAbsolutePath());
                this.animation.setBgSrc(file.getAbsolutePath());
            }
        }


        if (scaleWidth == 0 || scaleHeight == 0) {
            return null;
        } else {
            outParams.width = (int) (scale * scaleWidth);
            outParams.height = (int) (scale * scaleHeight);
            Log.i("LoadingUtils", "calculateParams Text config " + outParams.width + "   " + outParams.height);
            return outParams;
        }
    }

    /**
     * Null until createLayout runs.
     */
    public FrameAnimation getAnimation() {
        return animation;
    }

    /**
     * Decodes each file under assets LoadingRes/img, in lexicographic name order, into a bitmap
     * list; unlike listAnimationFiles it applies no name filter. A file that fails to open or
     * decode is logged and skipped, so the list can be shorter than the file count.
     */
    public List<Bitmap> loadAssetBitmaps() {
        List<Bitmap> mBitmapAssetsList = new ArrayList<Bitmap>();
        String[] mBitmapAssetsFileList = null;
        try {
            mBitmapAssetsFileList = ((Activity) context).getResources().getAssets().list("LoadingRes/img");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Arrays.asList gives a fixed-size list backed by the array, which sorting in place is
        // allowed to reorder.
        final List<String> mSrcList = Arrays.asList(mBitmapAssetsFileList);
        Collections.sort(mSrcList, new AssetNameComparator(this));
        for (int i = 0; i < mSrcList.size(); i++) {
            try {
                Log.i("LoadingUtils", "getCountAssetsDrawable  file name " + mSrcList.get(i));
                InputStream is = ((Activity) context).getResources().getAssets().open("LoadingRes/img/" + mSrcList.get(i));
                mBitmapAssetsList.add(VrDataUtils.decodeSampledBitmap(is));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mBitmapAssetsList;
    }

    /**
     * Null until createLayout runs.
     */
    public RelativeLayout getFrameContainer() {
        return frameContainer;
    }

    /**
     * Works only in asset mode. It reads the caption from the string resource whose id is stored
     * in meta-data LoadingContent, then reads the size, marquee, margin, count and alignment
     * meta-data.
     */
    public void loadTextConfig() {
        if (useAssets) {
            int num = VrDataUtils.getMetaDataInt(context, "LoadingContent");
            try {
                // text is assigned directly, so it changes even when setTextParams later rejects
                // the numbers; a failed lookup keeps the previous text.
                text = context.getResources().getString(num);
            } catch (Exception e) {
                Log.d("LoadingUtils", e.toString());
            }
            Log.i("LoadingUtils", "LoadingContent  " + text);

            int assetsLoadingWidth = VrDataUtils.getMetaDataInt(context, widthKey);
            int assetsLoadingHeight = VrDataUtils.getMetaDataInt(context, heightKey);
            // Only the value 1 turns on single-line marquee scrolling.
            boolean assetsLoadingMarquee = VrDataUtils.getMetaDataInt(context, marqueeKey) == 1;
            int assetsLoadingBottomMargin = VrDataUtils.getMetaDataInt(context, bottomMarginKey);
            int assetsLoadingMarqueeCout = VrDataUtils.getMetaDataInt(context, marqueeCountKey);
            int assetsLoadingTextSize = VrDataUtils.getMetaDataInt(context, textSizeKey);
            align = VrDataUtils.getMetaDataString(context, alignKey);

            // If any number is zero or negative, the earlier sizes remain, though text and align
            // have already changed.
            setTextParams(assetsLoadingWidth, assetsLoadingHeight, assetsLoadingTextSize, assetsLoadingMarquee, text, assetsLoadingBottomMargin, assetsLoadingMarqueeCout);
        }
    }

    /**
     * Sizes the animation and supplies its frames from the source chosen by useAssets: asset mode
     * decodes bitmaps up front, and file mode passes sorted paths. An IOException while listing
     * assets leaves frameParams null, so no resize happens but the frames still load.
     */
    public void applyResources() {
        ViewGroup.LayoutParams frameParams = null;
        if (useAssets) {
            try {
                frameParams = calculateAssetParams(animation);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            frameParams = calculateFileParams(animation);
        }
        if (frameParams != null) {
            Log.i("LoadingUtils", "Text config " + frameParams.width + "   " + frameParams.height);
            animation.setImage(frameParams.width, frameParams.height);
        }

        if (useAssets) {
            List<Bitmap> bitmaps = loadAssetBitmaps();
            // The casts hold because loadAssetBitmaps and listAnimationFiles both build
            // ArrayLists.
            animation.setmBitmapAssetsResourcePath((ArrayList<Bitmap>) bitmaps);
        } else {
            ArrayList<String> list = (ArrayList<String>) listAnimationFiles(loadingDir);
            animation.setmBitmapResourcePath(list);
        }
    }

    /**
     * Raw checks of the two constructor settings; displayMode is tested after the config-82
     * lowering.
     */
    public boolean isVr9() {
        return logicFlow == 1;
    }

    public boolean isVrMode() {
        return displayMode == 1;
    }

    public boolean is2dMode() {
        return displayMode == 2;
    }

    /**
     * TextView that always reports focus, so its marquee keeps scrolling even while another view
     * holds the real focus.
     */
    public class MarqueeTextView extends TextView {

        public MarqueeTextView(Context context) {
            super(context);
        }

        @Override
        public boolean isFocused() {
            return true;
        }
    }


}
