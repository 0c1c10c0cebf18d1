/*
 * Supplies a Gallery with one image per file name in the array, loading each through
 * InterfaceUtils.getHttpBitmap and falling back to a placeholder drawable when no bitmap comes
 * back. Each call builds a fresh ImageView with fixed Gallery layout parameters of 163 by 106
 * pixels and does not reuse convertView.
 */
package pelralor.maps.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import pelralor.maps.R;
import pelralor.maps.network.InterfaceUtils;

public class ImageAdapter extends BaseAdapter{
	private Context mContext;
	private String[] mImageFiles;
	
	/**
	 * Gallery的adapter类
	 * @param pContext 应用程序的上下文
	 * @param pImageFiles 图片文件名称数组
	 */
	public ImageAdapter(Context pContext, String[] pImageFiles){
		mContext = pContext;
		mImageFiles = pImageFiles;
	}
	
	public int getCount(){
		return mImageFiles.length;
	}
	
	public Object getItem(int position) {
		// Wraps the position by the array length, so with 3 files position 4 yields index 1; for
		// positions below getCount the result is the plain index.
		return mImageFiles[position%mImageFiles.length];
	}

	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		// 生成ImageView对象
		ImageView imageView = new ImageView(mContext);
		// 设置源图片
		Bitmap bmp = InterfaceUtils.getHttpBitmap(getItem(position).toString());
		if ( bmp != null ) {
			imageView.setImageBitmap(bmp);
		} else {
			imageView.setImageResource(R.drawable.detail_image_undefine);
		}
		//设置显示比例类型
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置布局参数大小
		imageView.setLayoutParams(new Gallery.LayoutParams(163, 106));
		// 设置适配模式
		imageView.setAdjustViewBounds(true);
		return imageView; 
	}
}
