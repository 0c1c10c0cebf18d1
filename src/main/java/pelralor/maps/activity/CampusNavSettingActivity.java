/*
 * Settings screen that edits app-wide flags in CampusNavGlobals and manages offline map data. The
 * layer toggle and two checkboxes start from the globals and write back on each change. Two
 * download buttons start MapDataDownloadService with a URL, archive name and extract path for high
 * or low definition data. Neither starts if the service is already running or no SD card is
 * mounted. The clear button asks for confirmation, deletes both cache folders on a worker thread,
 * and reports completion through the activity's handler.
 */
package pelralor.maps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import pelralor.maps.CampusNavConsts;
import pelralor.maps.CampusNavGlobals;
import pelralor.maps.R;
import pelralor.maps.model.LayerModel;
import pelralor.maps.service.MapDataDownloadService;
import pelralor.maps.utils.DialogUtils;
import pelralor.maps.utils.SystemUtils;

public class CampusNavSettingActivity extends CampusNavNoTitleActivity {

	private ToggleButton tbLayerModel;
	private CheckBox cbxDisplayCoordinate;
	private Button btnDownloadMapDataHD;
	private Button btnDownloadMapDataLD;
	private Button btnClearCachedMapData;
	private Button btnReturn;
	private CheckBox cbxSimulatorCoordinate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set first, so every way of leaving this screen reports RESULT_CODE_SETTING.
		setResult(CampusNavConsts.RESULT_CODE_SETTING);
		setContentView(R.layout.campusnav_setting);

		tbLayerModel = (ToggleButton)findViewById(R.id.tbLayerMode);
		btnDownloadMapDataHD = (Button)findViewById(R.id.btnDownlaodMapDataHD);
		btnDownloadMapDataLD = (Button)findViewById(R.id.btnDownlaodMapDataLD);
		btnClearCachedMapData = (Button)findViewById(R.id.btnClearCachedMapData);
		btnReturn = (Button)findViewById(R.id.btnReturn);
		cbxDisplayCoordinate = (CheckBox)findViewById(R.id.cbxDisplayCoordinateInfo);
		cbxSimulatorCoordinate = (CheckBox)findViewById(R.id.cbxSimulatorCoordinate);
		
		btnReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CampusNavSettingActivity.this.finish();
			}
		});

		// Seeded before the listener is attached, so this initial setChecked doesn't write back to
		// the global.
		tbLayerModel.setChecked(CampusNavGlobals.layerModel == LayerModel.HIGH_DEF);
		tbLayerModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checked maps to HIGH_DEF, unchecked to LOW_DEF.
					CampusNavGlobals.layerModel = LayerModel.HIGH_DEF;
				} else {
					CampusNavGlobals.layerModel = LayerModel.LOW_DEF;
				}
			}
		});

		btnDownloadMapDataHD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The check is by service class name only, so a running LD download also blocks an
				// HD one, and the reverse.
				if (SystemUtils.isServiceExisted(getApplicationContext(), MapDataDownloadService.class.getName())) {
					DialogUtils.showMessage(CampusNavSettingActivity.this, getResources().getString(R.string.msg_map_data_download_task_already_exists));
				} else {
					// Without mounted external storage no service is started and only a message is
					// shown.
					if (! SystemUtils.isSDCardMounted()) {
						DialogUtils.showMessage(CampusNavSettingActivity.this, getResources().getString(R.string.msg_not_mounted_sdcard));
					} else {
						Intent intent = new Intent(CampusNavSettingActivity.this, MapDataDownloadService.class);
						intent.putExtra(MapDataDownloadService.PARAM_DOWNLOADURL, CampusNavGlobals.MAP_DATA_DOWNLOAD_URL_HD);
						intent.putExtra(MapDataDownloadService.PARAM_FILENAME, "Map3D.zip");
						// The extract path is passed as the bare cache constant; the clear action
						// below joins the same constant onto the SD card path.
						intent.putExtra(MapDataDownloadService.PARAM_EXTRACTPATH, CampusNavGlobals.MAP_DATA_CACHE_PATH_HD);
						startService(intent);
						DialogUtils.showMessage(CampusNavSettingActivity.this, getResources().getString(R.string.msg_map_data_downloading_prompt));
					}
				}
			}
		});
		// Same flow as the HD button, with the LD URL, Map3DLD.zip and the LD cache path.
		btnDownloadMapDataLD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (SystemUtils.isServiceExisted(getApplicationContext(), MapDataDownloadService.class.getName())) {
					DialogUtils.showMessage(CampusNavSettingActivity.this, getResources().getString(R.string.msg_map_data_download_task_already_exists));
				} else {
					if (! SystemUtils.isSDCardMounted()) {
						DialogUtils.showMessage(CampusNavSettingActivity.this, getResources().getString(R.string.msg_not_mounted_sdcard));
					} else {
						Intent intent = new Intent(CampusNavSettingActivity.this, MapDataDownloadService.class);
						intent.putExtra(MapDataDownloadService.PARAM_DOWNLOADURL, CampusNavGlobals.MAP_DATA_DOWNLOAD_URL_LD);
						intent.putExtra(MapDataDownloadService.PARAM_FILENAME, "Map3DLD.zip");
						intent.putExtra(MapDataDownloadService.PARAM_EXTRACTPATH, CampusNavGlobals.MAP_DATA_CACHE_PATH_LD);
						startService(intent);
						DialogUtils.showMessage(CampusNavSettingActivity.this, getResources().getString(R.string.msg_map_data_downloading_prompt));
					}
				}
			}
		});
		btnClearCachedMapData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mount state is checked only here, before confirmation; the worker thread doesn't
				// check it again.
				if (! SystemUtils.isSDCardMounted()) {
					DialogUtils.showMessage(CampusNavSettingActivity.this, getResources().getString(R.string.msg_not_mounted_sdcard));
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CampusNavSettingActivity.this);
					builder.setTitle(R.string.msg_sure_clear_cached_map_data_title);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Indeterminate dialog; it stays up until the worker's finally block
							// dismisses it, on success or failure.
							final ProgressDialog pdialog = ProgressDialog.show(CampusNavSettingActivity.this,
									getResources().getString(R.string.msg_clear_cached_map_data_title),
									getResources().getString(R.string.msg_clear_cached_map_data), true);
							// Deletion runs on a new thread so the UI thread isn't blocked during
							// file removal.
							new Thread() {
								@Override
								public void run() {
									try {
										String sdcardPath = SystemUtils.getSDCardPath();
										// Built by plain concatenation with no separator added,
										// e.g. card path "/sdcard" and cache path "/maps/hd" give
										// "/sdcard/maps/hd".
										String hdCachedPath = sdcardPath + CampusNavGlobals.MAP_DATA_CACHE_PATH_HD;
										SystemUtils.delPath(hdCachedPath);
										String ldCachedPath = sdcardPath + CampusNavGlobals.MAP_DATA_CACHE_PATH_LD;
										SystemUtils.delPath(ldCachedPath);
										// Sent only if both deletions finish without an
										// exception.
										handler.sendEmptyMessage(CLEAR_CACHE_COMPLETE);
									} catch (Exception e) {
										// On failure the completion message is never sent; the
										// user sees the dialog close with no result message.
										e.printStackTrace();
									} finally {
										pdialog.dismiss();
									}
								}
							}.start();
						}
					});
					builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							/**Do nothing when user click the cancel button.
							 */
						}
					});
					builder.create().show();
				}
			}
		});
		
		// Both checkboxes are seeded before their listeners are attached, so seeding doesn't
		// rewrite the globals.
		cbxDisplayCoordinate.setChecked(CampusNavGlobals.isDisplayGPSLocateCoordinate);
		cbxSimulatorCoordinate.setChecked(CampusNavGlobals.isSimulationMyLocation);
		
		cbxDisplayCoordinate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CampusNavGlobals.isDisplayGPSLocateCoordinate = isChecked;
			}
		});
		
		cbxSimulatorCoordinate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CampusNavGlobals.isSimulationMyLocation = isChecked;
			}
		});
	}

	/**
	 * Field initializers run at construction, before onCreate, so this code and the handler
	 * already exist when the listeners above use them.
	 */
	private final int CLEAR_CACHE_COMPLETE = 1;
	/**
	 * handler message group 
	 */
	private Handler handler = new Handler() {
		// Created during construction on the main thread, so it is bound to that looper and the
		// worker's message is handled there, where showing a dialog is allowed.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only CLEAR_CACHE_COMPLETE is acted on; any other code falls through and is ignored.
			switch (msg.what) {
			// clear cached map data operation complete
			case CLEAR_CACHE_COMPLETE:
				DialogUtils
						.showMessage(
								CampusNavSettingActivity.this,
								getResources()
										.getString(
												R.string.msg_clear_cached_map_data_completed));
				break;
			}
		}
	};
	
}
