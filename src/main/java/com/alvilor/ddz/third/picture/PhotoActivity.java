/*
 * Lets the player pick a gallery image or take a photo, crop it square and save it for upload.
 * onCreate shows a three-item chooser. Album and camera each request runtime permissions, then
 * launch the picker or the camera, which writes to small.jpg under getStorageRoot.
 * onActivityResult sends the pick (request 0) or the photo (request 1) to the system crop action
 * (requests 4 and 5), which also writes small.jpg; GetandSaveCurrentImage then re-encodes the
 * result to the path from ThirdAliYunData and calls ThirdAliYunSdk.initAliYunSdk. Cancels, denials
 * and several errors call finishCallback, and static flags stop a second chooser or instance from
 * taking over until finishPhotoActivityMe resets them.
 */
package com.alvilor.ddz.third.picture;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvilor.ddz.utils.PackageNameChange;
import com.xm.ddz.xiaomi.mi.DDZApplication;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.javascript.AppActivity;

public class PhotoActivity extends android.support.v4.app.FragmentActivity
{	
	/**
	 * The live instance, so that static finishPhotoActivityMe can finish it. It is set in onCreate
	 * only after the reentry guard passes, and cleared by finishPhotoActivityMe.
	 */
	public static PhotoActivity me = null;
	/**
	 * File Uri of sTempFile that is handed to the camera; the camera branch of onActivityResult
	 * reads it back as the crop input.
	 */
	public static Uri photoUri;
	/**
	 * Crop output target. It is rebuilt before each crop launch and decoded when request 4 or 5
	 * returns.
	 */
	public static Uri uritempFile;
	private static String TAG = "PhotoActivity";

	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final String IMAGE_UNSPECIFIED = "image/*";  

	public static File sTempFile = null;
	/**
	 * Set by openImage and openCamera before any crop builds its output path from it, so a crop
	 * always reuses the directory chosen at launch.
	 */
	private static String sStoragePath = "";
	/**
	 * True from the moment the chooser dialog is shown until finishPhotoActivityMe runs. It blocks
	 * a second chooser and makes any later instance finish at once.
	 */
	public static boolean bIsShowItem = false;

    /**
     * Starts true so the first launch passes the onCreate guard. It stays false while an instance
     * owns me.
     */
    public static boolean bIsFinishPhotoActivity = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// A chooser is already shown or an earlier instance was not finished: report an empty
		// result and finish without taking over me.
		if (bIsShowItem || !bIsFinishPhotoActivity) {

            finishCallback();
            finish();
            return ;

        }

		me = this;
        bIsFinishPhotoActivity = false;

		// The window flags and the title feature are requested before setContentView, because
		// Android rejects requestWindowFeature once content has been set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(PackageNameChange.getLayout("userinfo"));
        // The order of these labels matters: onClick treats index 0 as the album, 1 as the camera
        // and anything else as cancel.
        imageChooseItem(new CharSequence[]{"手机相册", "手机拍照", "取消"});
	}
	
	public void imageChooseItem(CharSequence[] items)
	{

		// Refuses to open a second chooser, or to build a dialog on an activity that is missing or
		// already finishing.
		if (bIsShowItem || me == null || me.isFinishing()) {

			return ;

		}
		
        AlertDialog imageDialog = new AlertDialog.Builder(me)
            .setTitle("获取图片")
            .setItems(items, new DialogInterface.OnClickListener() {
                
                public void onClick(DialogInterface dialog, int item) {

                	dialog.dismiss();
                	if(item == 0){
                		//本地相册
                		requestAllStoragePermissions(me);
                	}else if(item == 1){
                		//打开相机
                		requestAllPermissions(me);
                	}else{
                		//取消
						finishCallback();
                	}
                }
            }).create();
		// Cancelling the dialog (for example with Back) bypasses onClick, so this listener still
		// reports the empty result to the caller.
		imageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialogInterface.dismiss();

				finishCallback();
			}
		});

		imageDialog.show();
		
		// The flag is set only after show() succeeds. Only finishPhotoActivityMe clears it.
		bIsShowItem = true;
	}
	
	/**
	 * Uses external storage when it is mounted and writable, and the app's internal files
	 * directory otherwise, then appends nqmddz/photo. For example, a root of /sdcard gives
	 * /sdcard/nqmddz/photo. If that directory cannot be created, the bare root is returned and
	 * small.jpg lands there.
	 */
	public static String getStorageRoot(){
		
		File storage = null;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			storage = Environment.getExternalStorageDirectory();
		}
		
		String storagePath = "";
		
		if (storage != null && storage.canWrite()) 
		{
			storagePath = storage.getAbsolutePath();
		}
		else
		{
			storagePath = DDZApplication.getInstance().getFilesDir().getAbsolutePath();
		}
		
		File file = new File(storagePath, "nqmddz/photo");
		
		if (!file.exists()) {
			if(!file.mkdirs())
			{
				return storagePath;
			}
		}
		
		String gameStorage = storagePath + "/nqmddz/photo";
		
		return gameStorage;
	}

	/**
	 * 申请动态所有读写权限
	 */
	public void requestAllStoragePermissions(final FragmentActivity mActivity) {
		final RxPermissions rxPermissions;
		// Below API 23 permissions are granted at install, so the gallery opens straight away.
		if (Build.VERSION.SDK_INT < 23){
			openImage();
		}else{
			rxPermissions = new RxPermissions(mActivity); // where this is an Activity instance
			// Emits a single Boolean, which is true only if both permissions are granted. On
			// denial a toast is shown and the empty result is reported.
			rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean granted) throws Exception {
							if (granted) {
								openImage();
							} else {
								Toast.makeText(mActivity,"当前应用没有\"访问您设备上的图片的\"权限，请检查系统设置中是否已对本应用授权该权限",Toast.LENGTH_LONG).show();
								finishCallback();
							}
						}
					});
		}
	}

	/**
	 * 申请动态所有权限
	 */
	public void requestAllPermissions(final FragmentActivity mActivity) {
		final RxPermissions rxPermissions;	//6.0以上动态申请摄像头权限
		if (Build.VERSION.SDK_INT < 23){
			openCamera();
		}else{
			rxPermissions = new RxPermissions(mActivity); // where this is an Activity instance
			// Same as the storage request, with CAMERA added, because the photo is written to a
			// file.
			rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA)
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean granted) throws Exception {
							if (granted) {
								openCamera();
							} else {
								Toast.makeText(mActivity,"当前应用没有\"访问您设备上的照相机的\"权限，请检查系统设置中是否已对本应用授权该权限",Toast.LENGTH_LONG).show();
								finishCallback();
							}
						}
					});
		}
	}

	public void openImage() {
		//本地相册获取图片
		sStoragePath = getStorageRoot();
		try{
			// Pre-creates small.jpg. Any failure is swallowed and the picker still starts.
			sTempFile = new File(sStoragePath, "small.jpg");

			if (!sTempFile.exists()) {
				sTempFile.createNewFile();
			}
		}
		catch(Exception e){}

		// The picked image comes back as a content Uri in the result data under request code 0.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);

		pickIntent.setType(IMAGE_UNSPECIFIED);

		startActivityForResult(pickIntent, REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	public void openCamera() {
		sStoragePath = getStorageRoot();
		//打开系统的相机开始拍照
		try{
			sTempFile = new File(sStoragePath, "small.jpg");

			if (!sTempFile.exists()) {
				sTempFile.createNewFile();
			}
		}
		catch(Exception e){
		}
		//系统常量， 启动相机的关键
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the photo into sTempFile instead of returning
		// it in the result Intent.
		photoUri = Uri.fromFile(sTempFile);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(takePictureIntent, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent imageReturnIntent) {

		// Flow: request 0 (gallery) goes to crop with code 4, request 1 (camera) goes to crop
		// through startPhotoZoom with code 5, and codes 4 and 5 decode the cropped file and save
		// it. A gallery result with no data or no Uri starts nothing.
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
			if(imageReturnIntent != null){
				Uri selectedImage = imageReturnIntent.getData();
				if (selectedImage != null) {
					// Square 1:1 crop, scaled to the ThirdAliYunData size (300 by 300 by default).
					// The result is written to small.jpg rather than returned inline.
					Intent intent = new Intent("com.android.camera.action.CROP");
                    if (Build.VERSION.SDK_INT >= 24)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(selectedImage, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", ThirdAliYunData.getInstance().getPFileWidth());
					intent.putExtra("outputY", ThirdAliYunData.getInstance().getPFileHeight());
					uritempFile = Uri.parse("file:///" + sStoragePath + "/small.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
					intent.putExtra("return-data", false);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true); // no face detection

					startActivityForResult(intent, 4);
				}
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {

			// A camera that was cancelled or failed reports the empty result and returns early, so
			// the RESULT_CANCELED check below does not report a second time.
			if (resultCode != RESULT_OK){
				finishCallback();
				return;
			}

			startPhotoZoom(photoUri);
		} else if (requestCode == 4){
			if (resultCode == RESULT_OK){
				Bitmap imageBitmap = getBitmapFromUri(uritempFile, this);
				if (imageBitmap != null){
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					imageBitmap.compress(Bitmap.CompressFormat.JPEG, ThirdAliYunData.getInstance().getCompressQuality(), stream);  // (0 - 100)压缩文件
					GetandSaveCurrentImage(imageBitmap);
				}
			}
		}else if (requestCode == 5){

			if (resultCode == RESULT_OK){
				Bitmap imageBitmap = getBitmapFromUri(uritempFile, this);

				if (imageBitmap != null){
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					imageBitmap.compress(Bitmap.CompressFormat.JPEG, ThirdAliYunData.getInstance().getCompressQuality(), stream);  // (0 - 100)压缩文件
					GetandSaveCurrentImage(imageBitmap);
				}
			}
		}

		// Runs after every branch that did not return: a cancelled gallery pick or a cancelled
		// crop reports the empty result here.
		if (resultCode == RESULT_CANCELED)
		{
			finishCallback();
		}
	}
	
	/**
	 * 根据图片的Uri读取图片
	 * 
	 * @param uri
	 *            图片的Uri
	 * @param context
	 * @return 读取成功返回Bitmap, 否则返回null
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		Bitmap bitmap;
		// try-with-resources closes the stream. When decodeStream returns null without throwing,
		// null is returned and no callback is made; only an exception reports the empty result.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			finishCallback();
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Same crop settings as the gallery branch, but with request code 5. It takes the camera's
	 * file Uri as input.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", ThirdAliYunData.getInstance().getPFileWidth());
		intent.putExtra("outputY", ThirdAliYunData.getInstance().getPFileHeight());
		uritempFile = Uri.parse("file:///" + sStoragePath + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, 5);
	}
	
	private void GetandSaveCurrentImage(Bitmap bitmap)
	{
		File file = null;
		// The target is uploadFilePath plus "/" plus ossFlieName, for example <filesDir>/temp.jpg
		// with the default name.
		String imagePath = ThirdAliYunData.getInstance().getUploadFilePath();
		try
		{
			file = new File(imagePath);

			String imagePaths = imagePath + "/" + ThirdAliYunData.getInstance().getOssFlieName();
			
			File fileS = new File(imagePaths);

			// 文件夹不存在，则先创建文件夹
			if(!file.exists())
			{
				file.mkdirs();
			}
			
			// 文件不存在，则创建文件
			if(!fileS.exists())
			{
				fileS.createNewFile();
			}
			
			FileOutputStream fos = new FileOutputStream(fileS);
			
			// A format of "1" selects PNG and any other value selects JPEG. PNG is lossless, so it
			// ignores the quality value.
			if(ThirdAliYunData.getInstance().getCompressFormat().equals("1")){
				bitmap.compress(Bitmap.CompressFormat.PNG, ThirdAliYunData.getInstance().getCompressQuality(), fos);  // (0 - 100)压缩文件
			}else{
				bitmap.compress(Bitmap.CompressFormat.JPEG, ThirdAliYunData.getInstance().getCompressQuality(), fos);  // (0 - 100)压缩文件
			}

			fos.flush();
			fos.close();

            // ThirdAliYunSdk.initAliYunSdk is called only when AppActivity.mContext is set.
            // Otherwise the file is written and nothing further happens here.
            if(AppActivity.mContext != null) {

                ThirdAliYunSdk.initAliYunSdk(AppActivity.mContext);
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			finishCallback();
		}
	}
	
	/**
	 * Acts only when a chooser was shown on a live, unfinished instance. It resets both flags so
	 * the next onCreate passes its guard, then finishes the activity and drops me.
	 */
	public static void finishPhotoActivityMe()
	{
		if (me != null && bIsShowItem && !bIsFinishPhotoActivity && !me.isFinishing()) {

            bIsShowItem = false;
            bIsFinishPhotoActivity = true;
            me.finish();

            me = null;
        }
	}

	/**
	 * Reports an empty string through ThirdAliYunSdk.uploadSucceedCallBack. It does not finish the
	 * activity.
	 */
	public static void finishCallback()
    {
        ThirdAliYunSdk.uploadSucceedCallBack("");
    }
	
	/** Create a file Uri for saving an image */
    public Uri getMediaFileUri(int type){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "nqmddz");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == TYPE_TAKE_PHOTO){
            return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg"));
        }

        return null;
    }

    /**
     * Same file name as getMediaFileUri, but served through FileProvider under the authority
     * <packageName>.fileprovider. That authority and path must be declared in the manifest, or
     * getUriForFile throws.
     */
    public Uri get24MediaFileUri(int type){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "nqmddz");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == TYPE_TAKE_PHOTO){
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
        }

        return null;
    }

    /**
     * On API 23 and above the FileProvider Uri is used; older versions get the plain file Uri.
     */
    public Uri getMediaFileUri(){

        if (Build.VERSION.SDK_INT >= 23)
            return get24MediaFileUri(TYPE_TAKE_PHOTO);

        return getMediaFileUri(TYPE_TAKE_PHOTO);
    }


    /**
     * These are instance fields, not static, so they are read through an instance.
     */
    public final int TYPE_TAKE_PHOTO = 1;
    public final int CODE_TAKE_PHOTO = TYPE_TAKE_PHOTO;

}
