/*
 * Drives PunchMain under Robolectric and checks the game through the frames kept by the
 * ShadowDisplaySurfaceView shadow. launch finds the single GameSurfaceView and its shadow, and tap
 * sends ACTION_DOWN events through the activity. frame turns the last posted canvas into text, and
 * waitFor, waitForNo and nextFrame poll that text every 2 ms until a deadline. The game posts
 * frames on its own, so every check polls instead of reading once. moleTapPoint reads the mole's
 * place from that text, together with the view's abW and abH, to choose where to tap.
 */
package com.renretix.punchab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renretix.beatit.R;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Runs PunchMain as the program joins it and reads what it shows from the frames that the display
 * stand-in keeps: the bitmaps and colours drawn, one a line, then the text drawn, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchMainTest {
	/**
	 * Captures the x and y of an abn drawable with one digit; tests treat the first match in a
	 * frame as the mole.
	 */
	private static final Pattern MOLE = Pattern.compile("drawable/abn\\d at \\((\\d+),(\\d+)\\)");
	/**
	 * Requires abn1 at the same position as the rocket, through the backreference \2. Because .*
	 * does not cross a newline, abn1 must be on the line right after the rocket, so the rocket is
	 * drawn first, behind the mole. Group 1 names the rocket.
	 */
	private static final Pattern CHEER_BEHIND_MOLE = Pattern.compile(
			"drawable/(rocket\\d) at (\\(\\d+,\\d+\\))\n.*drawable/abn1 at \\2\n");
	/**
	 * Compared with equals against drawn text, so the trailing space must match exactly.
	 */
	private static final String CONTINUE = "点击此处，继续赢得荣誉！ ";

	/**
	 * Kept so destroy can tear the activity down; it stays null when a test fails before launch.
	 */
	private ActivityController<PunchMain> controller;
	private PunchMain activity;
	private ViewGroup content;
	private GameSurfaceView view;
	private ShadowDisplaySurfaceView display;
	/**
	 * Screen size in pixels from the resources, the same size as the bitmap the shadow's holder
	 * locks. Mole positions are clipped to it.
	 */
	private int width;
	private int height;

	@After
	public void destroy() {
		if (controller != null) {
			controller.destroy();
		}
	}

	@Test
	public void startsFullScreenAndShowsTheLogoThenTheMenu() throws Exception {
		launch();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The activity's own onTouchEvent consumes a down but not a move.
		assertTrue(activity.onTouchEvent(press(MotionEvent.ACTION_DOWN, 10, 10)));
		assertFalse(activity.onTouchEvent(press(MotionEvent.ACTION_MOVE, 10, 10)));

		Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);
		String first = waitFor("drawable/logo", 2000);
		// The first frame with the logo begins with a full-screen bitmap filled white, so the logo
		// is drawn over white.
		assertTrue(first, first.startsWith("Bitmap (" + width + " x " + height + ")draw color " + 0xFFFFFFFF));
		// The logo is centred: for a width of 480 and a logo 200 wide, x = 240 - 100 = 140.
		assertTrue(first, first.contains("drawable/logo at (" + (width / 2 - logo.getWidth() / 2) + ","
				+ (height / 2 - logo.getHeight() / 2) + ")"));
		// The menu must come at least 1500 ms after the logo was first seen.
		long shown = System.currentTimeMillis();
		String menu = waitFor("drawable/nmenu at (0,0) with width 480 and height 800", 8000);
		assertTrue(System.currentTimeMillis() - shown >= 1500);
		// The 480x800 menu art is scaled to the screen; on a 480x800 screen both factors are 1.0.
		assertTrue(menu, menu.contains("scale " + (float) width / 480 + " " + (float) height / 800));
	}

	@Test
	public void menuTapCountsDownToTheRound() throws Exception {
		launch();
		waitFor("drawable/nmenu", 8000);
		tap(10, 10);
		waitFor("\n准备3", 2000);
		waitFor("\n准备2", 2000);
		// Taps where the hidden mole comes up, inside its left edge, score nothing before the round.
		for (float[] hole : view.holes) {
			// The tap is 10 px inside the hole's left edge, and half the mole's height plus half
			// of abud[10] below the hole's y.
			tap(hole[0] + 10, hole[1] + view.abH / 2 + view.abud[10] / 2);
		}
		waitFor("\n准备1", 2000);
		waitFor("\n开始！", 2000);
		// The round starts at 60 s; whole seconds left are shown, cut down.
		waitFor("\n时间:59    得分:0  连击次数：0", 2000);
		waitFor("\n时间:58    得分:0", 2000);
	}

	@Test
	public void moleRisesAndSinksAtRandomHolesWithTheCheerBehindIt() throws Exception {
		startRound();
		Set<Integer> holes = new HashSet<Integer>();
		Set<Integer> heights = new HashSet<Integer>();
		Set<String> cheers = new HashSet<String>();
		long end = System.currentTimeMillis() + 15000;
		// Loops until the mole has been seen at two x values, three y values and two rocket
		// images, failing after 15 s.
		while (holes.size() < 2 || heights.size() < 3 || cheers.size() < 2) {
			assertTrue("holes " + holes + ", heights " + heights + ", cheers " + cheers,
					System.currentTimeMillis() < end);
			String frame = nextFrame();
			Matcher mole = CHEER_BEHIND_MOLE.matcher(frame);
			assertTrue(frame, mole.find());
			Matcher at = MOLE.matcher(frame);
			// The frame matched CHEER_BEHIND_MOLE, so it has an abn line and this find succeeds.
			at.find();
			holes.add(Integer.parseInt(at.group(1)));
			heights.add(Integer.parseInt(at.group(2)));
			cheers.add(mole.group(1));
		}
	}

	@Test
	public void hitsScoreWithCombosAndAMissResetsTheCombo() throws Exception {
		startRound();
		hitMole();
		// A hit draws cz1, switches the mole to abn2, then shows the +1 line.
		waitFor("drawable/cz1", 500);
		waitFor("drawable/abn2", 500);
		waitFor("\n+1", 500);
		waitFor("得分:1  连击次数：0", 500);
		// Each hit kept in the combo adds 2, then 3, then 5: 1+2=3, 3+3=6, 6+5=11, while the combo
		// counter goes 1, 2, 3.
		String[][] combos = { { "连击!+2分", "得分:3  连击次数：1" }, { "连击!+3分", "得分:6  连击次数：2" },
				{ "连击!+5分", "得分:11  连击次数：3" } };
		for (String[] combo : combos) {
			// Waits until no drawn text starts with +, so the next hit's popup is not confused
			// with the last one.
			waitForNo("\n+", 1000);
			hitMole();
			waitFor("\n" + combo[0], 500);
			waitFor(combo[1], 500);
		}
		waitForNo("\n+", 1000);
		int[] mole = moleTapPoint();
		// Taps 5 px left of the mole's left edge at the mole's mid height. This misses, keeps the
		// score at 11 and zeroes the combo.
		tap(mole[2] - 5, mole[1] + 5);
		waitFor("\n未中", 500);
		waitFor("得分:11  连击次数：0", 500);
		waitForNo("\n未中", 1000);
		hitMole();
		// After the miss, a hit scores 1 again, giving 11+1=12.
		waitFor("\n+1", 500);
		waitFor("得分:12  连击次数：0", 500);
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp")
	public void hitsAMoleRightOfX700OnAWideScreen() throws Exception {
		startRound();
		long end = System.currentTimeMillis() + 60000;
		int[] mole = moleTapPoint();
		// Keeps sampling until the mole's left edge lies right of x 700, failing after 60 s.
		while (mole[2] <= 700) {
			assertTrue("no mole right of x 700", System.currentTimeMillis() < end);
			mole = moleTapPoint();
		}
		tap(mole[0], mole[1]);
		waitFor("\n+1", 500);
	}

	@Test
	public void gameOverShowsTheRankAndOnlyTheContinueLineRestarts() throws Exception {
		startRound();
		hitMole();
		waitFor("得分:1", 500);
		// The round runs out on its own; waits up to 90 s for the game-over score line.
		String over = waitFor("\n得分 1\n", 90000);
		assertTrue(over, over.contains("drawable/scoreback"));
		assertTrue(over, over.contains("\n祖国人民对你很失望！\n"));
		assertTrue(over, over.contains("\n" + CONTINUE));

		// A corner tap away from the continue line must leave the game-over screen up for the next
		// two frames.
		tap(5, 5);
		nextFrame();
		String still = nextFrame();
		assertTrue(still, still.contains("\n得分 1\n"));

		// Reads where the continue text was drawn from the last frame's text history. It taps 10
		// px right of the text's start and 5 px above its baseline, inside the text.
		ShadowLegacyCanvas frame = Shadow.extract(display.getLastFrame());
		for (int i = 0; i < frame.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent line = frame.getDrawnTextEvent(i);
			if (line.text.equals(CONTINUE)) {
				tap(line.x + 10, line.y - 5);
			}
		}
		waitFor("\n准备3", 1000);
		waitFor("得分:0  连击次数：", 6000);
	}

	@Test
	public void destroyedSurfaceStopsTheLoopAndANewOneStartsIt() throws Exception {
		launch();
		nextFrame();
		// Removing the view detaches it, and the shadow turns that into surfaceDestroyed. After
		// 200 ms of settling, the last frame must stay the same object.
		content.removeView(view);
		Thread.sleep(200);
		Canvas last = display.getLastFrame();
		Thread.sleep(300);
		assertSame(last, display.getLastFrame());

		// Re-adding the view fires surfaceCreated, and frames are posted again.
		content.addView(view);
		nextFrame();
		assertNotSame(last, display.getLastFrame());
	}

	private void launch() {
		// setup runs the lifecycle up to a visible activity, which attaches the view and so fires
		// surfaceCreated.
		controller = Robolectric.buildActivity(PunchMain.class).setup();
		activity = controller.get();
		content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		view = (GameSurfaceView) content.getChildAt(0);
		// The shadow whose getLastFrame every helper polls.
		display = Shadow.extract(view);
		width = activity.getResources().getDisplayMetrics().widthPixels;
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	private void startRound() throws InterruptedException {
		launch();
		waitFor("drawable/nmenu", 8000);
		tap(10, 10);
		// The first whole second of the round shows up once the countdown ends.
		waitFor("时间:59", 8000);
	}

	/** Taps the middle of the mole's visible part. */
	private void hitMole() throws InterruptedException {
		int[] mole = moleTapPoint();
		tap(mole[0], mole[1]);
	}

	/**
	 * Waits for the mole to move within one hole, between two frames that follow each other, so
	 * that a new hole is not about to be picked, and gives the middle of its visible part and its
	 * left edge.
	 */
	private int[] moleTapPoint() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		int[] before = null;
		while (System.currentTimeMillis() < end) {
			Matcher at = MOLE.matcher(nextFrame());
			assertTrue(at.find());
			int x = Integer.parseInt(at.group(1));
			int y = Integer.parseInt(at.group(2));
			// The same x with a new y across two consecutive frames means the mole is moving
			// inside one hole.
			if (before != null && before[0] == x && before[1] != y) {
				// Takes the middle of the visible part, clipping the right and bottom edges to the
				// screen: with x=400, abW=120 and width=480 it gives (400+480)/2=440. The third
				// entry is the left edge x.
				return new int[] { (x + Math.min(x + view.abW, width)) / 2,
						(y + Math.min(y + view.abH, height)) / 2, x };
			}
			before = new int[] { x, y };
		}
		fail("the mole never moved");
		// Never reached, since fail throws.
		return null;
	}

	private void tap(float x, float y) {
		activity.dispatchTouchEvent(press(MotionEvent.ACTION_DOWN, x, y));
	}

	private static MotionEvent press(int action, float x, float y) {
		// Down time, event time and meta state are all 0.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** What the frame posted last shows; empty before the first. */
	private String frame() {
		Canvas canvas = display.getLastFrame();
		if (canvas == null) {
			return "";
		}
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		// The description lists bitmaps and colours one per line, then each drawn text gets its
		// own line. That is why the checked texts start with \n.
		StringBuilder shown = new StringBuilder(shadow.getDescription()).append('\n');
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			shown.append(shadow.getDrawnTextEvent(i).text).append('\n');
		}
		return shown.toString();
	}

	private String nextFrame() throws InterruptedException {
		Canvas last = display.getLastFrame();
		long end = System.currentTimeMillis() + 2000;
		// Each post stores a newly locked Canvas, so a change of reference marks a new frame.
		while (display.getLastFrame() == last) {
			assertTrue("no new frame", System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
		return frame();
	}

	private String waitFor(String shown, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		String frame = frame();
		// Returns the first frame that contains the text, so callers can inspect the rest of it.
		while (!frame.contains(shown)) {
			assertTrue("never shown: " + shown + "\nlast frame:\n" + frame, System.currentTimeMillis() < end);
			Thread.sleep(2);
			frame = frame();
		}
		return frame;
	}

	private void waitForNo(String shown, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (frame().contains(shown)) {
			assertTrue("still shown: " + shown, System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
	}
}
