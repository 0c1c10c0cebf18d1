/*
 * Shows the details of the point held in CampusNavGlobals.currentSelectedMapPointObject, so the
 * caller must store a PoiItem there before starting this activity. If that global is null the
 * activity finishes. Otherwise each text field is filled through DisplayUtils.getDisplayText. When
 * the item lists image names, the first image is downloaded over HTTP and kept in bmp. Whether bmp
 * is set decides two things: whether the photo is clickable, and whether the album button opens
 * ImagePreviewActivity or shows a message. The go-to button closes with RESULT_CODE_GOTO and
 * leaves the selection in the global.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.PoiItem;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.DisplayUtils;
import pelralor.maps.utils.Log;

/**
 * POI详细信息Activity
 */
public class PoiDetailActivity extends CampusNavNoTitleActivity {

    /**
     * Tag string as a log identify
     */
    private static final String TAG = PoiDetailActivity.class.getName();

    /**
     * Holds the downloaded photo. It stays null when the item has no image names or the download
     * returns null, and the album button tests it on every click.
     */
    private Bitmap bmp = null;

    /**
     * poiName display textview control
     */
    private TextView mPoiName;

    /**
     * address display textview control
     */
    private TextView mAddress;

    /**
     * campus display textview control
     */
    private TextView mCampus;

    /**
     * Home page display textview control
     */
    private TextView mHomePage;

    /**
     * telephone number display textview control
     */
    private TextView mTel;

    /**
     * introduction display textview control
     */
    private TextView mIntro;

    /**
     * photo display imageview control
     */
    private ImageView mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_detail);

        mPoiName = (TextView) findViewById(R.id.tvPoiDetail_Name);
        mAddress = (TextView) findViewById(R.id.tvPoiDetail_Address);
        mCampus = (TextView) findViewById(R.id.tvPoiDetail_Campus);
        mHomePage = (TextView) findViewById(R.id.tvPoiDetail_HomePage);
        mTel = (TextView) findViewById(R.id.tvPoiDetail_Tel);
        mIntro = (TextView) findViewById(R.id.tvPoiDetail_Intro);
        mPhoto = (ImageView) findViewById(R.id.ivPoiDetail_Photo);

        // Starts the photo with no click handler, so it only becomes clickable after a bitmap has
        // loaded below.
        mPhoto.setOnClickListener(null);

        // 获取当前POI实例
        PoiItem poiItem = (PoiItem) CampusNavGlobals.currentSelectedMapPointObject;
        // When the selection is null, finish() is called. finish() does not return from onCreate,
        // so the button wiring after this block still runs.
        if (poiItem != null) {
            mPoiName.setText(DisplayUtils.getDisplayText(poiItem.getName()));
            mAddress.setText(DisplayUtils.getDisplayText(poiItem.getAddress()));
            mCampus.setText(DisplayUtils.getDisplayText(poiItem.getCampus()));
            mHomePage.setText(DisplayUtils.getDisplayText(poiItem.getUrl()));
            mIntro.setText(DisplayUtils.getDisplayText(poiItem.getIntroduction()));
            mTel.setText(DisplayUtils.getDisplayText(poiItem.getTel()));

            // The image list is treated as comma-separated names.
            Log.v(TAG, poiItem.getImages());

            // 如果该POI对象中的Images写了具体的文件名，表示有图片需要查询并显示
            if (!DisplayUtils.isEmptyText(poiItem.getImages())) {
                // 按POI对象中的图片名列表分拆
                String imageName = poiItem.getImages().split(",")[0];

                // 构建要查询的URL路径
                String imageUri = poiItem.getImageURI();
                // Joins imageURI, img100Dir and the first image name (from "a.jpg,b.jpg" that is
                // "a.jpg"), adding "/" only where neither side of a join already has one. For
                // example "img" + "s100" + "a.jpg" gives "img/s100/a.jpg", while "img/" + "s100/"
                // + "a.jpg" gets no extra slashes.
                String imageUri100 = poiItem.getImg100Dir();
                String imageUrl = imageUri;
                if (!imageUrl.endsWith("/") && !imageUri100.startsWith("/"))
                    imageUrl += "/";

                imageUrl += imageUri100;

                // This test runs after the directory has been appended, so a trailing slash on
                // img100Dir is enough to suppress the second separator.
                if (!imageUrl.endsWith("/") && !imageName.startsWith("/"))
                    imageUrl += "/";

                imageUrl += imageName;

                Log.v(TAG, imageUrl);

                // 进行网络查询
                bmp = InterfaceUtils.getHttpBitmap(imageUrl);

                // 如果查询成功，设置成该对象的图标
                if (bmp != null) {
                    // Only after a successful download does the photo become a link to
                    // ImagePreviewActivity. The Intent carries no extras.
                    mPhoto.setImageBitmap(bmp);
                    mPhoto.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 点击图标，则显示“图片详情”界面
                            Intent intent = new Intent(PoiDetailActivity.this,
                                    ImagePreviewActivity.class);
                            startActivity(intent);
                        }

                    });
                } else
                    mPhoto.setImageResource(R.drawable.detail_image_undefine);
            } else {
                // POI对象无图标
                mPhoto.setImageResource(R.drawable.detail_image_undefine);
            }
        } else
            finish();

        // return Button控制
        Button btnReturn = (Button) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // PhotoAlbum按钮控制
        Button btnPhotoAlbum = (Button) findViewById(R.id.btnPhotoAlbum);
        btnPhotoAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the photo click: the preview opens only when bmp is loaded, otherwise
                // msg_photo_ablum_not_define is shown.
                if (bmp != null) {
                    Intent intent = new Intent(PoiDetailActivity.this, ImagePreviewActivity.class);
                    startActivity(intent);
                } else
                    DialogUtils.showMessage(PoiDetailActivity.this, getResources().getString(
                            R.string.msg_photo_ablum_not_define));
            }
        });

        // 前往按钮控制
        Button btnGoTo = (Button) findViewById(R.id.btnGoTo);
        btnGoTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns RESULT_CODE_GOTO to the starting activity and leaves the selected point
                // in CampusNavGlobals.
                setResult(CampusNavConsts.RESULT_CODE_GOTO);
                finish();
            }
        });
    }
}
