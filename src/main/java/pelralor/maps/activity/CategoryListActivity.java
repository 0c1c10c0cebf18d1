/*
 * Lists the categories of the type held in CampusNavGlobals.categoryType, then opens the item list
 * for the chosen one. onCreate labels the screen by type, builds both handlers and posts
 * MSG_QUERY_CATEGORY. The category handler starts the query and binds CampusNavGlobals.categories
 * on its end message. Tapping a row stores the id globally and starts the item query with
 * queryDataHandler, whose end message opens PoiListActivity for a result. If that screen returns
 * RESULT_CODE_POI_LIST, this one finishes with RESULT_CODE_POI_LIST_NEED_INIT.
 */
package pelralor.maps.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.Category;
import pelralor.maps.network.InterfaceUtils;
import pelralor.maps.util.CategoryType;
import pelralor.maps.utils.Log;
import pelralor.maps.widget.BounceListView;
import pelralor.maps.widget.CategoryListAdapter;

public class CategoryListActivity extends CampusNavNoTitleActivity {

	private final static String TAG = CategoryListActivity.class.getName();
	
	/**
	 * MSG_QUERY_CATEGORY and MSG_LOAD_CATEGORY_START/END drive the category query;
	 * MSG_LOAD_DATA_START/END drive the item query for a selected category.
	 */
	protected Handler queryCategoryHandler = null;
	protected Handler queryDataHandler = null;
	
	private BounceListView lvCategoryList;
	private Button btnReturn;
	private TextView lblCategoryList;
	protected ImageView ivQueryProgress;

	protected void assignCategoryList() {
		// Row tags are cast to Category. The id is stored globally and then passed to
		// threadQueryData, so the query and the global always name the same category.
		lvCategoryList.setAdapter(new CategoryListAdapter(this, CampusNavGlobals.categories, new View.OnClickListener() {
			public void onClick(View v) {
				Category category = (Category) v.getTag();
				CampusNavGlobals.categoryId = category.getId();
				InterfaceUtils.threadQueryData(CategoryListActivity.this, CampusNavGlobals.categoryType, CampusNavGlobals.categoryId, queryDataHandler);
			}
		}));
	}
	
	protected void initHandler() {
		queryCategoryHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try{
					// MSG_QUERY_CATEGORY starts the query; MSG_LOAD_CATEGORY_START and END show and hide
					// the progress animation. END also binds the result list.
					if (msg.what == CampusNavConsts.MSG_QUERY_CATEGORY) {
						// The type is read from the global when the message is handled, not when
						// the screen was created.
						InterfaceUtils.threadQueryCategory(CategoryListActivity.this, CampusNavGlobals.categoryType, queryCategoryHandler);
					} else if (msg.what == CampusNavConsts.MSG_LOAD_CATEGORY_START) {
						ivQueryProgress.setVisibility(View.VISIBLE);
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.start();
					} else if (msg.what == CampusNavConsts.MSG_LOAD_CATEGORY_END) {
						// Both handlers share ivQueryProgress; its drawable must be an
						// AnimationDrawable, or the cast throws and the catch below logs it.
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.stop();
						ivQueryProgress.setVisibility(View.GONE);
						
						//->assign category list to UI after query completed.
						assignCategoryList();
					}
				}catch(Exception e){
					// Exceptions are logged and swallowed, so the progress view may stay in
					// whatever state it had reached.
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};
		queryDataHandler =  new Handler(){
			@Override
			public void handleMessage(Message msg){
				try{
					// MSG_LOAD_DATA_START shows progress. MSG_LOAD_DATA_END hides it and opens the item
					// list, expecting a result for REQ_CODE_POI_LIST.
					if(msg.what == CampusNavConsts.MSG_LOAD_DATA_START){
						ivQueryProgress.setVisibility(View.VISIBLE);
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.start();
					} else if(msg.what == CampusNavConsts.MSG_LOAD_DATA_END){
						AnimationDrawable ad = (AnimationDrawable) ivQueryProgress.getDrawable();
						ad.stop();
						ivQueryProgress.setVisibility(View.GONE);
						
						//->open the poi list after query completed.
						Intent intent = new Intent(CategoryListActivity.this, PoiListActivity.class);
						CategoryListActivity.this.startActivityForResult(intent, CampusNavConsts.REQ_CODE_POI_LIST);
					}
				}catch(Exception e){
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_list);
		
		lvCategoryList = (BounceListView) findViewById(R.id.lvCategoryList);
		lblCategoryList = (TextView)findViewById(R.id.lblCategoryList);
		ivQueryProgress = (ImageView)findViewById(R.id.ivQueryProgress);

		// For any other type the label keeps its layout default text.
		if (CategoryType.ORG == CampusNavGlobals.categoryType) {
			lblCategoryList.setText(getString(R.string.lbl_category_list_org));
		} else if (CategoryType.POI == CampusNavGlobals.categoryType) {
			lblCategoryList.setText(getString(R.string.lbl_category_list_poi));
		}
		
		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CategoryListActivity.this.setResult(CampusNavConsts.RESULT_CODE_UNDEFINE);
				CategoryListActivity.this.finish();
			}
		});
		
		// Both handlers must exist first; this message is queued and handled only after onCreate
		// returns.
		initHandler();
		queryCategoryHandler.sendEmptyMessage(CampusNavConsts.MSG_QUERY_CATEGORY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// requestCode isn't checked, so the result code alone decides. Any result other than
		// RESULT_CODE_POI_LIST leaves this screen open.
		super.onActivityResult(requestCode, resultCode, data);
		//->recall close activity
		if(CampusNavConsts.RESULT_CODE_POI_LIST == resultCode){
			setResult(CampusNavConsts.RESULT_CODE_POI_LIST_NEED_INIT);
			finish();
		}
	}
}
