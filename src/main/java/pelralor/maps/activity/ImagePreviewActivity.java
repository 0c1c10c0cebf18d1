/*
 * Shows the images of the point of interest held in
 * CampusNavGlobals.currentSelectedMapPointObject, with a thumbnail Gallery above a full-size
 * ImageSwitcher. onCreate turns the item's comma-separated image names into full URLs. Each
 * Gallery selection posts a delayed MSG_QUERY_DATA to queryDataHandler, which passes the URL to
 * InterfaceUtils.threadGetHttpBitmap with itself as the callback. The handler shows the progress
 * animation on MSG_QUERY_DATA_START. On MSG_QUERY_DATA_END it puts CampusNavGlobals.bmp, or a
 * placeholder when that is null, into the switcher, so the loaded bitmap travels through a global
 * rather than through the message.
 */
package pelralor.maps.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.PoiItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.DisplayUtils;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.ImageAdapter;

public class ImagePreviewActivity extends CampusNavNoTitleActivity implements AdapterView.OnItemSelectedListener,
        ViewSwitcher.ViewFactory, GestureDetector.OnGestureListener {
    private static final String TAG = ImagePreviewActivity.class.getName();
    
    /**
     * Delay in milliseconds handed to sendMessageDelayed, so a load starts about half a second
     * after the selection callback.
     */
    private static final int MSG_DELAY_DO_QUERY = 500;
    
    private Gallery gallery;
    private ImageSwitcher imageSwitcher;
    
    private GestureDetector gestureScanner;
    
    protected Handler queryDataHandler;  
    
    protected ImageView ivQueryProgress;    
    
    /**
     * Full image URLs built in onCreate, one per comma-separated name, and indexed by Gallery
     * position in onItemSelected.
     */
    private String[] imageFiles;
    
    private ImageAdapter imageAdapter;
    
    protected void initHandler() {
        // Message codes: MSG_QUERY_DATA starts a load of the URL under MSG_PARAM_IMAGE_URL,
        // MSG_QUERY_DATA_START shows and starts the progress animation, and MSG_QUERY_DATA_END
        // stops it and shows the result.
        queryDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The no-argument Handler binds to the looper of the thread running initHandler,
                // here the main thread from onCreate, so messages sent from other threads still
                // update views on the UI thread; the catch logs any failure, such as a progress
                // drawable that is not an AnimationDrawable, instead of letting it escape.
                try {
                    //通知执行线程获取图片数据
                    if (msg.what == CampusNavConsts.MSG_QUERY_DATA) {
                        // The URL comes from the message Bundle under MSG_PARAM_IMAGE_URL, where
                        // onItemSelected put it.
                        String url = msg.getData().getString(CampusNavConsts.MSG_PARAM_IMAGE_URL);
                        //用线程从网络中加载图片数据
                        InterfaceUtils.threadGetHttpBitmap(url, queryDataHandler);
                    }
                    
                    //通知开始执行任务
                    if (msg.what == CampusNavConsts.MSG_QUERY_DATA_START) {                   
                        ivQueryProgress.setVisibility(View.VISIBLE);                                    
                        AnimationDrawable ad =
                            (AnimationDrawable) ivQueryProgress.getDrawable();
                        // The layout must give ivQueryProgress an AnimationDrawable for this cast;
                        // its frames run until the END message stops them.
                        ad.start();
                    }
                    
                    //通知结束执行任务
                    else if (msg.what == CampusNavConsts.MSG_QUERY_DATA_END) {       
                        AnimationDrawable ad =
                            (AnimationDrawable) ivQueryProgress.getDrawable();
                        ad.stop();                                      
                        ivQueryProgress.setVisibility(View.GONE); 
                        
                        // The bitmap is read from the shared CampusNavGlobals.bmp and not from
                        // msg, so whatever was stored there last is what appears.
                        Bitmap bmp = CampusNavGlobals.bmp;                      
                        if (bmp != null) {
                            imageSwitcher.setImageDrawable(new BitmapDrawable(bmp));
                        }
                        else {
                            // A null global bitmap shows the detail_image_undefine placeholder
                            // instead.
                            imageSwitcher.setImageResource(R.drawable.detail_image_undefine);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        };
    }
    
    @Override
    public View makeView() {
        // Factory for the ImageSwitcher's child views, registered by setFactory in onCreate; each
        // view has a black background, is centred without scaling and fills its FrameLayout
        // parent.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return imageView;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Posts one MSG_QUERY_DATA per selection; the modulo keeps the index inside imageFiles,
        // e.g. with 3 files a position of 7 gives 7 % 3 = 1, the second URL.
        Message msg = new Message();
        msg.what = CampusNavConsts.MSG_QUERY_DATA;
        Bundle msgData = new Bundle();
        msgData.putString(CampusNavConsts.MSG_PARAM_IMAGE_URL,
                imageFiles[position % imageFiles.length]);
        msg.setData(msgData);
        // The message runs MSG_DELAY_DO_QUERY ms later on the handler's thread; queryDataHandler
        // must already exist, which initHandler provides at the end of onCreate.
        queryDataHandler.sendMessageDelayed(msg, MSG_DELAY_DO_QUERY);    
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The detector sends plain gestures to this activity's OnGestureListener methods, all of
        // which do nothing and return false; only the double-tap listener below acts.
        gestureScanner = new GestureDetector(this);
        gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {              
                return false;
            }
            
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
            
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap shows the fixed message text; returning false leaves the event
                // unconsumed.
                DialogUtils.showMessage(getBaseContext(), "双击事件");
                return false;
            }
        });
        
        // The selected map object is cast to PoiItem, so whoever opens this screen must have
        // stored a PoiItem here.
        PoiItem poiItem = (PoiItem) CampusNavGlobals.currentSelectedMapPointObject;  
        //有图片文件才显示预览界面，否则直接退出
        if (poiItem != null) {
            if (DisplayUtils.isEmptyText(poiItem.getImages()) == false) {
                // Names are comma separated, e.g. "a.jpg,b.jpg" gives two entries that the loop
                // below turns into URLs.
                imageFiles = poiItem.getImages().split(",");
                
                //加上图片尺寸参数
                String imageUrl = poiItem.getImageURI();
                // A trailing slash is dropped before CampusNavGlobals.IMAGES_PATH_BIG is appended,
                // so the base is the URI without its final "/" followed by that suffix.
                if (imageUrl.endsWith("/")) {
                    imageUrl = imageUrl.substring(0, imageUrl.length() - 1);
                }
                imageUrl = imageUrl + CampusNavGlobals.IMAGES_PATH_BIG;
                
                for (int i = 0; i < imageFiles.length; i++) {
                    // A "/" is inserted only when neither side has one: base "X" with "a.jpg"
                    // gives "X/a.jpg", and with "/a.jpg" plain concatenation gives "X/a.jpg".
                    if (imageUrl.endsWith("/") == false && imageFiles[i].startsWith("/") == false) {
                        imageFiles[i] = imageUrl + "/" + imageFiles[i];
                    }
                    else {
                        imageFiles[i] = imageUrl + imageFiles[i];
                    }
                    Log.v(imageFiles[i]);
                }
            }
            else {
                // finish() does not end onCreate; the views below are still set up, and the
                // activity closes after onCreate returns.
                finish();
            }
        }
        else {
            finish();
        }
        
        // Views are looked up only after setContentView, since findViewById would return null
        // before it.
        setContentView(R.layout.image_preview);
        
        gallery = (Gallery) findViewById(R.id.gallery);
        imageAdapter = new ImageAdapter(this, imageFiles);
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemSelectedListener(this);
        
        ivQueryProgress = (ImageView) findViewById(R.id.ivQueryProgress);
        
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageswitcher);
        // The factory must be set before any image is placed in the switcher, because it creates
        // the switcher's child ImageViews.
        imageSwitcher.setFactory(this);
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        
        imageSwitcher.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the large image go to the gesture detector, and its return value
                // decides whether this listener consumes them.
                return gestureScanner.onTouchEvent(event);
            }
        });
        
        //返回按钮，退出当前画面
        Button btnReturn = (Button) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {                
            @Override
            public void onClick(View v) {                
                finish();
            }
        });
        
        // The handler is created last; onItemSelected depends on it being set before any selection
        // is delivered.
        initHandler();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
