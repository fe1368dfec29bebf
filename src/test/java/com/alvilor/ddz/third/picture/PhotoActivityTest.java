/*
 * Tests the head-image flow. getHeadImageUrl starts PhotoActivity, which offers album, camera or
 * cancel, runs pick or capture and then crop, saves the image, uploads it and answers
 * getHeadImageUrlCallback with the URL. A cancel, a refusal or a failure answers an empty string
 * instead. Settings are one '$'-separated string, and results are checked through the scripts sent
 * and the files written under the app's files folder.
 */
package com.alvilor.ddz.third.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class PhotoActivityTest extends AppTestBase {
	private static final String SETTINGS = "key$secret$heads-bucket$oss.example$x$avatars$u1.jpg$200$200$80$0";
	/**
	 * The answer for each cancelled, refused or failed attempt.
	 */
	private static final String NOTHING = "require('ThirdSdkCode').getHeadImageUrlCallback('');";

	/**
	 * Requests twice, once to start PhotoActivity and once while it is open, which must start
	 * nothing. It then clicks dialog item 0 for album, 1 for camera or 2 for cancel.
	 */
	private PhotoActivity openChooser(String settings, int item) {
		shadowOf(activity).clearNextStartedActivities();
		ThirdAliYunSdk.getHeadImageUrl(settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		ThirdAliYunSdk.getHeadImageUrl(settings);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return photo;
	}

	private static Intent started(PhotoActivity photo) {
		return shadowOf(photo).getNextStartedActivityForResult().intent;
	}

	/** The crop app's part: writes an image where the crop request says, then answers OK. */
	private static void crop(PhotoActivity photo) throws Exception {
		Intent crop = started(photo);
		assertEquals(200, crop.getIntExtra("outputX", 0));
		// sTempFile is where PhotoActivity reads the cropped image from once the crop answers OK.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", PhotoActivity.sTempFile);
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, null);
	}

	private static void pickFromAlbum(PhotoActivity photo) throws Exception {
		Intent pick = started(photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's URI comes back as result data, and PhotoActivity then starts the
		// crop.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		crop(photo);
	}

	private void grant(String... permissions) {
		shadowOf(activity.getApplication()).grantPermissions(permissions);
	}

	/**
	 * Paths are relative to the app's files folder, which holds both the saved image and the
	 * uploaded copy under oss/<bucket>/<directory>/.
	 */
	private byte[] read(String path) throws Exception {
		return Files.readAllBytes(new File(activity.getFilesDir(), path).toPath());
	}

	@Test
	public void albumImageIsCroppedSavedAsJpegAndUploaded() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PhotoActivity photo = openChooser(SETTINGS, 0);
		pickFromAlbum(photo);
		assertEquals(Arrays.asList("require('ThirdSdkCode').getHeadImageUrlCallback('https://heads-bucket.oss.example/avatars/u1.jpg');"), scripts());
		// JPEG files begin with FF D8, so byte 1 being 0xd8 shows that format 0 saved a JPEG.
		assertEquals(0xd8, read("u1.jpg")[1] & 0xff);
		// The uploaded object must match the saved file byte for byte.
		assertTrue(Arrays.equals(read("u1.jpg"), read("oss/heads-bucket/avatars/u1.jpg")));
		assertTrue(photo.isFinishing());
	}

	@Test
	public void cameraImageIsCroppedSavedAsPngAndUploaded() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		PhotoActivity photo = openChooser("key$secret$heads-bucket$oss.example$x$avatars$u2.png$200$200$80$1", 1);
		Intent capture = started(photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
		crop(photo);
		assertEquals(Arrays.asList("require('ThirdSdkCode').getHeadImageUrlCallback('https://heads-bucket.oss.example/avatars/u2.png');"), scripts());
		// PNG files begin with 0x89 followed by "PNG", so byte 1 is 'P' when the format field is
		// 1.
		assertEquals('P', read("oss/heads-bucket/avatars/u2.png")[1]);
	}

	@Test
	public void cancelAtTheChooserTheCameraOrTheCropAnswersNothing() throws Exception {
		PhotoActivity photo = openChooser(SETTINGS, 2);
		assertTrue(photo.isFinishing());
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		photo = openChooser(SETTINGS, 1);
		shadowOf(photo).receiveResult(started(photo), Activity.RESULT_CANCELED, null);
		photo = openChooser(SETTINGS, 0);
		Intent pick = started(photo);
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		// The activity started after the pick is the crop, and cancelling it also answers empty.
		shadowOf(photo).receiveResult(started(photo), Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(NOTHING, NOTHING, NOTHING), scripts());
	}

	@Test
	public void aSecondPhotoScreenWhileTheChooserIsShownEndsBoth() {
		ThirdAliYunSdk.getHeadImageUrl(SETTINGS);
		PhotoActivity first = Robolectric.buildActivity(PhotoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		PhotoActivity second = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertEquals(Arrays.asList(NOTHING), scripts());
	}

	@Test
	public void deniedPermissionAnswersNothing() {
		// No storage permission is granted here, so choosing the album shows the permission toast
		// instead of picking.
		openChooser(SETTINGS, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前应用没有\"访问您设备上的图片的\"权限"));
		assertEquals(Arrays.asList(NOTHING), scripts());
	}

	@Test
	public void failedUploadAnswersNothing() throws Exception {
		grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A plain file at oss/heads-bucket takes the place of the bucket's directory, so the
		// upload fails, JS gets the empty answer and the screen still finishes.
		new File(activity.getFilesDir(), "oss").mkdirs();
		Files.write(new File(activity.getFilesDir(), "oss/heads-bucket").toPath(), new byte[0]);
		PhotoActivity photo = openChooser(SETTINGS, 0);
		pickFromAlbum(photo);
		assertEquals(Arrays.asList(NOTHING), scripts());
		assertTrue(photo.isFinishing());
	}

	@Test
	public void shortOrEmptySettingsKeepEarlierValues() {
		ThirdAliYunData data = ThirdAliYunData.getInstance();
		data.setAliYunData("k1$s1$b1$h1$x$dir1$n1.jpg$100$120$70$1");
		// Only non-empty fields replace earlier values: k2 and b2 are taken, while the empty
		// second field and the missing rest keep the first string's values.
		data.setAliYunData("k2$$b2");
		assertEquals(Arrays.asList("k2", "s1", "b2", "h1", "dir1", "n1.jpg", "1"), Arrays.asList(data.getAliAppkey(), data.getAliSecretKey(),
				data.getBucketName(), data.getAliHostId(), data.getOssFilePath(), data.getOssFlieName(), data.getCompressFormat()));
		assertEquals(Arrays.asList(100, 120, 70), Arrays.asList(data.getPFileWidth(), data.getPFileHeight(), data.getCompressQuality()));
		// The upload source folder is always the app's files folder, whatever the settings say.
		assertEquals(activity.getFilesDir().getAbsolutePath(), data.getUploadFilePath());
	}
}
