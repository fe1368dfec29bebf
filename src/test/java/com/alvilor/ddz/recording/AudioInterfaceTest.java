/*
 * Robolectric tests for the voice path through AudioInterface and AudioRecord. They cover
 * recording state codes, a stop queued behind a start, upload and download against a local
 * VoiceServer, and the end-of-playback callback. Every JavaScript call reaches the tests as a
 * script string. awaitScripts(n) waits until n scripts have arrived since the test began and
 * returns the whole list, so the expectations are the exact strings evaluated.
 */
package com.alvilor.ddz.recording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import voiceserver.VoiceServer;

public class AudioInterfaceTest extends AppTestBase {
	/**
	 * In the upload and download cases below, this is the script sent last, after the result
	 * script.
	 */
	private static final String DONE = "require('AndroidMgr').uploadAndDownloading = false;";

	@Test
	public void recordsIntoTheNamedFileAndAnswersTheStateCodes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Stopping before anything was started answers E_STATE_UNRECODING.
		assertEquals(ErrorCode.E_STATE_UNRECODING, AudioInterface.stopRecord());
		assertEquals(ErrorCode.SUCCESS, AudioInterface.startRecord("rec1.amr"));
		// A second start while recording is refused, and the first file stays the recorder's
		// output, as the next assertion checks.
		assertEquals(ErrorCode.E_STATE_RECODING, AudioInterface.startRecord("rec2.amr"));
		// The name given to startRecord ends up in the app's external files folder, the way
		// AudioFileFunc.getAMRFilePath builds the path.
		assertEquals(new File(activity.getExternalFilesDir(null), "rec1.amr").getPath(), shadowOf(AudioRecord.mediaRecorder).getOutputPath());
		assertEquals(1, AudioRecord.state());
		assertEquals(ErrorCode.SUCCESS, AudioInterface.stopRecord());
		assertEquals(0, AudioRecord.state());
		AudioInterface.releaseFunc();
		// releaseFunc must leave no recorder behind.
		assertNull(AudioRecord.mediaRecorder);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted, the start fails with E_NOSDCARD.
		assertEquals(ErrorCode.E_NOSDCARD, AudioInterface.startRecord("rec3.amr"));
	}

	@Test
	public void stopBeforeTheQueuedStartHasRunStillStops() throws Exception {
		// A task that blocks on this latch holds up the recorder pool, so the start and stop below
		// are queued before either of them runs.
		final CountDownLatch hold = new CountDownLatch(1);
		AudioRecord.createThreadPool();
		AudioRecord.recordThreadPool.execute(new Runnable() {
			public void run() {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			}
		});
		AudioRecord.startRecord(new File(activity.getFilesDir(), "quick.amr").getPath());
		AudioRecord.stopRecord();
		hold.countDown();
		// Waiting on an empty task submitted last, the same way MediaRecordFunc.waitForRecorder
		// does, lets the queued start and stop run before the state is read.
		AudioRecord.recordThreadPool.submit(new Runnable() {
			public void run() {
			}
		}).get();
		assertEquals(0, AudioRecord.state());
	}

	@Test
	public void uploadThenDownloadGivesBackTheSameBytes() throws Exception {
		VoiceServer server = VoiceServer.start(Files.createTempDirectory("voice").toFile());
		File clip = new File(activity.getFilesDir(), "clip7.amr");
		// The bytes include CR and LF, so any line-ending change in transfer would fail the byte
		// comparison.
		byte[] bytes = "#!AMR\n voice \r\n bytes".getBytes("UTF-8");
		Files.write(clip.toPath(), bytes);
		// A successful upload fires openFire on the given panel and callback with the local path,
		// then DONE.
		AudioInterface.uploadAudio("7", clip.getPath(), server.url(), "VoicePanel", "onUploaded");
		assertEquals(Arrays.asList("require('Util').openFire(require('VoicePanel'),'onUploaded','" + clip.getPath() + "');", DONE), awaitScripts(2));

		// A download is saved under m_sAudioFileName in the external files folder, so the test
		// sets the name and then reads the resulting path back.
		AudioFileFunc.m_sAudioFileName = "got.amr";
		AudioInterface.downloadAudio("7", "clip7.amr", server.url(), "VoicePanel", "onDownloaded");
		String saved = AudioFileFunc.getAMRFilePath();
		// Indexes count from the test's start, so index 2 is the first script after the upload's
		// two.
		assertEquals("require('Util').openFire(require('VoicePanel'),'onDownloaded','" + saved + "');", awaitScripts(4).get(2));
		assertArrayEquals(bytes, Files.readAllBytes(new File(saved).toPath()));

		// A name the server doesn't have fails three ways in order: a MsgBox with the
		// download-failure text, a YuePaiMgr.voiceDownloadedRequest call, then DONE.
		AudioInterface.downloadAudio("7", "unknown.amr", server.url(), "VoicePanel", "onDownloaded");
		assertEquals(Arrays.asList("require('UIMgr').open('MsgBox', l('common.RecordingPanel_MSG_DownloadFail'));",
				"require('YuePaiMgr').voiceDownloadedRequest();", DONE), awaitScripts(7).subList(4, 7));
		server.stop();
	}

	@Test
	public void uploadToAServerThatIsDownFails() throws Exception {
		VoiceServer server = VoiceServer.start(Files.createTempDirectory("voice").toFile());
		// The server is stopped before use, so its URL can't be reached.
		server.stop();
		File clip = new File(activity.getFilesDir(), "clip8.amr");
		Files.write(clip.toPath(), new byte[] { 1, 2, 3 });
		AudioInterface.uploadAudio("8", clip.getPath(), server.url(), "VoicePanel", "onUploaded");
		// A failed upload shows the upload-failure MsgBox and fires stopRecordFailFunc with no
		// path before DONE.
		assertEquals(Arrays.asList("require('UIMgr').open('MsgBox', l('common.RecordingPanel_MSG_UploadFail'));",
				"require('Util').openFire(require('VoicePanel'),'stopRecordFailFunc');", DONE), awaitScripts(3));
	}

	@Test
	public void playTellsJsWhenTheClipEnds() throws Exception {
		File clip = new File(activity.getFilesDir(), "play.amr");
		Files.write(clip.toPath(), new byte[] { 1 });
		// Registers a 100 ms clip for this path with no preparation delay, so the shadow player
		// can play it through to its end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
		assertTrue(AudioRecord.playVoice(clip.getPath()));
		// Polls up to 100 times, sleeping 20 ms and advancing the main looper by 50 ms each round,
		// until the end-of-play script arrives.
		for (int i = 0; i < 100 && scripts().isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(Arrays.asList("require('AndroidMgr').onVoicePlayEnd();"), scripts());
		// playVoice answers false for a file that does not exist.
		assertFalse(AudioInterface.playVoice(new File(activity.getFilesDir(), "missing.amr").getPath()));
	}
}
