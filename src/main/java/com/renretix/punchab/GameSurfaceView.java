/*
 * Runs a mole-tapping game on a SurfaceView. A background thread draws a frame for the current
 * state, then advances that state, about every 40 ms, while touch events on the UI thread record
 * taps, test them against the mole's box and switch states. Play moves from a logo splash to a
 * menu, then a countdown, a 60 second round and a results screen whose prompt restarts the
 * countdown. Positions are laid out for a 480 by 800 design and scaled by corX and corY. The
 * timer, score, combo and mole fields are read and written by both threads.
 */
package com.renretix.punchab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renretix.beatit.R;

import java.util.Random;

/**
 * Serves as its own surface callback and as the Runnable of the render thread.
 */
public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	private SurfaceHolder sfh;
	private Thread th;
	/**
	 * Keeps the render loop running; volatile so the loop thread sees the clear made in
	 * surfaceDestroyed on the UI thread.
	 */
	private volatile boolean flag;
	private Canvas canvas;
	private Paint paint,tpaint,pShowScore,menuPaint,scorePaint,overPaint;
	/**
	 * Mole animation states handled by abMove; AB_N shows the still frame bAb[8] while the mole
	 * rises and sinks.
	 */
	private final static int AB_SMILE = 0 ;
	private final static int AB_MOVELEFT = -1 ;
	private final static int AB_MOVERIGHT = 1 ;
	private final static int AB_HITED = 2 ;
	private final static int AB_N = 3 ;
	
	/**
	 * Game states; LOGO and MENU are declared further down with values 0 and 1.
	 */
	private final static int GAME_RUN = 2 ;
	private final static int GAME_PAUSE = 3 ;
	private final static int GAME_OVER = 4 ;
	/**
	 * Each pair holds the first and last bAb index of a two-frame loop; abMove steps from the
	 * first to the second and then wraps.
	 */
	int[] abSmile={0,1};
	int[] abMoveLeft={4,5};
	int[] abMoveRight={2,3};
	int[] abHited={6,7};
	/**
	 * Offsets added to the hole's y, indexed by leftTime from 20 down to 0, so the mole rises to
	 * its peak at 10 and 11 and sinks back; initStage multiplies them by corY in place, so -90
	 * becomes -144 on a 1280 tall screen (corY 1.6).
	 */
	int[] abud={0,-10,-20,-30,-40,-50,-60,-70,-80,-90,-90,-90,-80,-70,-60,-50,-40,-30,-20,-10,0};
	/**
	 * Index into bAb; it starts on 8, the still frame used in AB_N.
	 */
	private int fCurrentFrame=8;
	private int cCurrentFrame;
	/**
	 * Top left of the hit box; abMove overwrites both with the current hole's scaled position,
	 * truncated to int.
	 */
	private int abX=400;
	private int abY=280;
	/**
	 * Last touch-down point, also where the fist and the score popup are drawn.
	 */
	private int cx;
	private float cy;
	private int combHit=0;
	/**
	 * Result of the last scored tap; the next tap reads it to grow or reset the combo.
	 */
	private boolean beatIt;
	int whichHole;
	int AB_LEFT=1;
	int AB_RIGHT=-1;
	Random abThink=new Random();
	private Bitmap bStage1,bCheer[]=new Bitmap[4],bAb[]=new Bitmap[9],bStageMask1,bMenu,bMenuButton,bScoreBack,bLogo;
	
	/**
	 * Hole positions in the 480 by 800 design; initStage scales them in place, so on a 720 by 1280
	 * screen hole0 becomes 615, 392.
	 */
	float hole0[]={410,245};
	float hole1[]={238,288};
	float hole2[]={122,482};
	float hole3[]={212,506};
	float hole4[]={350,728};
	float hole5[]={152,278};
	
	float holes[][]={hole0,hole1,hole2,hole3,hole4,hole5};
	
	
	/**
	 * Same layout for stage 2, scaled only when initStage runs with stage 2.
	 */
	float s2hole0[]={410,245};
	float s2hole1[]={238,288};
	float s2hole2[]={122,482};
	float s2hole3[]={212,506};
	float s2hole4[]={350,728};
	float s2hole5[]={152,278};
	
	float s2holes[][]={s2hole0,s2hole1,s2hole2,s2hole3,s2hole4,s2hole5};
	private int backCorX;
	int abW=0;
	int abH=0;
	float corY=0;
	float corX;
	private Bitmap[] bNumber = new Bitmap[10];
	/**
	 * Tick counter raised once per logic pass, running 1 to 10000 and then back to 1.
	 */
	private int gameTimer=0;
	/**
	 * Steps left in the mole's current rise and fall, and the index into abud; at 0 abLogic picks
	 * a new hole.
	 */
	private int leftTime=20;
	private int gameStatus =LOGO;
	private int ab_status =AB_N;
	private Matrix matrix = new Matrix();
	private Bitmap[] bFist = new Bitmap[3];
	private int hCurrentFrame=0;
	private boolean hitFinished=true;
	private int score=0;
	
	private int scoreShowTimes=0;
	private boolean showScore=false;
	
	private boolean comb=false;
	private int combTimes=1;
	private Matrix mScoreBack=new Matrix();
	/**
	 * Lowered by 0.04 per loop pass; it holds the countdown while ready is true and the round time
	 * afterwards.
	 */
	private double timer=5;//秒
	private int stage =1;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Screen size divided by the stage background's size, used to stretch the background over the
	 * whole screen.
	 */
	private float scaleWid;
	private float scaleHeight;
	private int widOrg;
	private int heightOrg;
	/**
	 * True during the countdown before a round; touches on the game screen are ignored until
	 * loopAnimation clears it.
	 */
	private boolean ready=true;
	private String sRank;
	private static final int LOGO = 0 ;
	private static final int MENU = 1 ;

	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		System.out.println("heigth2"+" : "+dm.heightPixels);
		System.out.println("width2"+" : "+dm.widthPixels);
		screenWidth =dm.widthPixels;
		screenHeight =dm.heightPixels;
		// For example, 720 by 1280 gives 1.5 and 1.6; these must be set before initStage, which
		// scales with them.
		corX=(float)screenWidth/480;
		corY=(float)screenHeight/800;
		//初始化logo和menu图片
		bLogo=BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		bMenuButton=BitmapFactory.decodeResource(getResources(), R.drawable.mbutton);
		
		
		initStage();
		sfh = getHolder();
		sfh.addCallback(this);
		//初始画笔 地鼠
		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		paint.setTextSize(20);
		tpaint = new Paint();
		tpaint.setColor(Color.YELLOW);
		tpaint.setAntiAlias(true);
		tpaint.setAlpha(50);
		
		scorePaint=new Paint();
		scorePaint.setColor(Color.WHITE);
		scorePaint.setAntiAlias(true);
		
		menuPaint=new Paint();
		menuPaint.setColor(Color.WHITE);
		menuPaint.setAntiAlias(true);
		
		overPaint=new Paint();
		overPaint.setColor(Color.WHITE);
		overPaint.setAntiAlias(true);
		// Screens under 480 px wide get smaller text sizes.
		if(screenWidth>=480){
			scorePaint.setTextSize(40);
			overPaint.setTextSize(70);
			menuPaint.setTextSize(80);
		}else{
			scorePaint.setTextSize(20);
			menuPaint.setTextSize(40);
			overPaint.setTextSize(30);
		}
		pShowScore=new Paint();
		pShowScore.setColor(Color.WHITE);
		pShowScore.setAntiAlias(true);
		if(screenWidth>=480){
			pShowScore.setTextSize(40);
		}else{
			pShowScore.setTextSize(20);
		}
		
	    setFocusable(true);
		setLongClickable(false);
	}
	/**
	 * Scales abud and the hole tables in place and loads every sprite, so it must run once per
	 * instance; a second run would scale the arrays again.
	 */
	private void initStage(){
		for(int i=0;i<=abud.length-1;i++){
			abud[i]=(int) (abud[i]*corY);	
		}
		//cheer
		for(int i=1;i<5;i++){
			// Resource ids are formed by adding to rocket1, so the four cheer frames need
			// consecutive ids; matrix has no scale yet here, so these copies keep their decoded
			// size.
			bCheer[i-1]=BitmapFactory.decodeResource(getResources(), 
	                R.drawable.rocket1+i-1);
			bCheer[i-1]=Bitmap.createBitmap(bCheer[i-1], 0, 0, bCheer[i-1].getWidth(),
					bCheer[i-1].getHeight(), matrix, false); 
		}
		
		//ab
		bAb[0]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.ab2);
		bAb[1]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.ab3);
		bAb[2]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.ab0);
		bAb[3]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.ab1);
		
		Matrix mirrorMatrix= new Matrix();
		mirrorMatrix.preScale(-1,1); //镜像水平翻转
		// The left-facing frames 4 and 5 are mirrors of the right-facing frames 2 and 3.
		bAb[4]= Bitmap.createBitmap(bAb[2],0,0,bAb[2].getWidth(),bAb[2].getHeight(),mirrorMatrix,false); 
		bAb[5]= Bitmap.createBitmap(bAb[3],0,0,bAb[3].getWidth(),bAb[3].getHeight(),mirrorMatrix,false); 
		
		bAb[6]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.abn2);
		bAb[6]=Bitmap.createBitmap(bAb[6], 0, 0, bAb[6].getWidth(),
				bAb[6].getHeight(), matrix, false);
		
		bAb[7]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.abn3);
		bAb[7]=Bitmap.createBitmap(bAb[7], 0, 0, bAb[7].getWidth(),
				bAb[7].getHeight(), matrix, false);
		
		bAb[8]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.abn1);
		bAb[8]=Bitmap.createBitmap(bAb[8], 0, 0, bAb[8].getWidth(),
				bAb[8].getHeight(), matrix, false);
		// The hit box size comes from the still frame and is used in every state.
		abW=bAb[8].getWidth();
		abH=bAb[8].getHeight();
		
		bFist[0]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.cz1);
		bFist[0]=Bitmap.createBitmap(bFist[0], 0, 0, bFist[0].getWidth(),
				bFist[0].getHeight(), matrix, false);
		
		bFist[1]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.cz2);
		bFist[1]=Bitmap.createBitmap(bFist[1], 0, 0, bFist[1].getWidth(),
				bFist[1].getHeight(), matrix, false);
		
		bFist[2]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.cz3);
		bFist[2]=Bitmap.createBitmap(bFist[2], 0, 0, bFist[2].getWidth(),
				bFist[2].getHeight(), matrix, false);
		bNumber[0]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n0);
		bNumber[1]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n1);
		bNumber[2]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n2);
		bNumber[3]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n3);
		bNumber[4]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n4);
		bNumber[5]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n5);
		bNumber[6]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n6);
		bNumber[7]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n7);
		bNumber[8]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n8);
		bNumber[9]=BitmapFactory.decodeResource(getResources(), 
				R.drawable.n9);
	
		
		
		// Only the stage 1 branch sets up matrix, mScoreBack and the menu and score-back bitmaps.
		switch(stage){		       
		        case 1:
		        	bStage1=BitmapFactory.decodeResource(getResources(), 
			                R.drawable.backdyd);
			        bStageMask1=BitmapFactory.decodeResource(getResources(), 
			                R.drawable.backdyd3);
			        
			        widOrg=bStage1.getWidth();
			        heightOrg=bStage1.getHeight();
			        scaleWid=(float)screenWidth/widOrg;
			        scaleHeight=(float)screenHeight/heightOrg;
			        // matrix stretches the background to fill the screen on both axes; mScoreBack
			        // scales both axes by the width ratio, keeping the aspect ratio.
			        matrix.postScale(scaleWid, scaleHeight);
			        mScoreBack.postScale(scaleWid, scaleWid);
			        bScoreBack=BitmapFactory.decodeResource(getResources(), 
			                R.drawable.scoreback);
			        bScoreBack=Bitmap.createBitmap(bScoreBack, 0, 0, bScoreBack.getWidth(), bScoreBack.getHeight(), mScoreBack, false);
			        
			        bMenu=BitmapFactory.decodeResource(getResources(), 
			                R.drawable.nmenu);
			        bMenu=Bitmap.createBitmap(bMenu, 0, 0, bMenu.getWidth(), bMenu.getHeight(), matrix, false);
			        holes[0][0]=holes[0][0]*corX;
					holes[1][0]=holes[1][0]*corX;
					holes[2][0]=holes[2][0]*corX;
					holes[3][0]=holes[3][0]*corX;
					holes[4][0]=holes[4][0]*corX;
					holes[5][0]=holes[5][0]*corX;
					holes[0][1]=holes[0][1]*corY;
					holes[1][1]=holes[1][1]*corY;
					holes[2][1]=holes[2][1]*corY;
					holes[3][1]=holes[3][1]*corY;
					holes[4][1]=holes[4][1]*corY;
					holes[5][1]=holes[5][1]*corY;
			        break;
				case 2:
					bStage1=BitmapFactory.decodeResource(getResources(), 
			                R.drawable.back2);
			        bStageMask1=BitmapFactory.decodeResource(getResources(), 
			                R.drawable.backdyd3);
			        s2holes[0][0]=s2holes[0][0]*corX;
					s2holes[1][0]=s2holes[1][0]*corX;
					s2holes[2][0]=s2holes[2][0]*corX;
					s2holes[3][0]=s2holes[3][0]*corX;
					s2holes[4][0]=s2holes[4][0]*corX;
					s2holes[5][0]=s2holes[5][0]*corX;
					s2holes[0][1]=s2holes[0][1]*corY;
					s2holes[1][1]=s2holes[1][1]*corY;
					s2holes[2][1]=s2holes[2][1]*corY;
					s2holes[3][1]=s2holes[3][1]*corY;
					s2holes[4][1]=s2holes[4][1]*corY;
					s2holes[5][1]=s2holes[5][1]*corY;
		        case 3:
		            
		            break;
		}
	}
	/**
	 * A new render thread starts each time the surface is created.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		
		flag = true;
	    th=new Thread(this);
	    th.start();
	    
	}
	//draws one frame for the current game state
	public void loopAnimation(){
		
		// Any exception while drawing is printed and swallowed so the loop keeps running; the
		// finally block posts the canvas only when locking it succeeded.
		try {
			canvas = sfh.lockCanvas();
			if (canvas != null) {
				switch(gameStatus){
					case LOGO:
						canvas.drawColor(Color.WHITE);
						
						canvas.drawBitmap(bLogo, screenWidth/2-bLogo.getWidth()/2, 
								screenHeight/2-bLogo.getHeight()/2, paint);
						break;
					case MENU:
						
						canvas.drawColor(Color.BLACK);
						
						canvas.drawBitmap(bMenu, 0, 0, paint);
												
						break;
					case GAME_RUN:
						if(!ready){
							// The draw order sets the layering: background, then the cheer frame
							// and the mole at the hole raised by abud, then the mask on top of
							// them, then the text.
							canvas.drawBitmap(bStage1, matrix, paint);
						
							canvas.drawBitmap(bCheer[cCurrentFrame],holes[whichHole][0],holes[whichHole][1]+abud[leftTime], paint);
							canvas.drawBitmap(bAb[fCurrentFrame],holes[whichHole][0],holes[whichHole][1]+abud[leftTime], paint);
							canvas.drawBitmap(bStageMask1, matrix, paint);
							// The combo count shown is combTimes minus one, so it reads 0 after a
							// miss and 2 after three hits in a row.
							canvas.drawText("时间:"+Integer.toString((int) timer)+"    得分:"+Integer.toString(score)
									+"  连击次数："+(combTimes-1)
									, 20*corX, 80*corY, scorePaint);
							if(!hitFinished){
								// The fist is offset up and left of the tap point by fixed design
								// distances scaled to the screen.
								canvas.drawBitmap(bFist[hCurrentFrame], cx-30*corX, cy-140*corY, paint);
								
							}
							// The popup lasts 7 frames and drifts up 1 px each frame before
							// hiding; its amount follows the same rule as the scoring in
							// onTouchEvent.
							if(showScore){
								scoreShowTimes++;
								if(scoreShowTimes<8){
									if(beatIt){
										if(comb&&combTimes<4){
											canvas.drawText("连击!"+"+"+combTimes+"分", cx-30*corX, cy-100*corY-scoreShowTimes, pShowScore);
										}else if(comb&&combTimes>=4){
											canvas.drawText("连击!"+"+"+5+"分", cx-30*corX, cy-100*corY-scoreShowTimes, pShowScore);
										}else{
											canvas.drawText("+1", cx-30*corX, cy-100*corY-scoreShowTimes, pShowScore);
										}
									}else{
										canvas.drawText("未中", cx-30*corX, cy-100*corY-scoreShowTimes, pShowScore);
									}
								}else{
									showScore=false;
									scoreShowTimes=0;
								}
								
							}
							// The cast truncates, so the round ends on the first frame with less
							// than one second left.
							if((int)timer==0){
								gameStatus=GAME_OVER;
							}
							
						}else{
							// Taps set timer to 4, so the label shows 4 for at most one frame,
							// then 3, 2 and 1 for about a second each, then 开始！ until timer turns
							// negative.
							if((int)timer>0){
								canvas.drawBitmap(bStage1, matrix, menuPaint);
								canvas.drawText("准备"+Integer.toString((int)timer), screenWidth/2-menuPaint.measureText("准备3")/2, screenHeight/2-100*corY, menuPaint);
							}else if((int)timer==0){
								canvas.drawBitmap(bStage1, matrix, paint);
								canvas.drawText("开始！", screenWidth/2-menuPaint.measureText("开始！")/2, screenHeight/2-100*corY, menuPaint);
							}
							if(timer<0){
								//countdown over: start the 60 second round
								timer=60;
								ready=false;
							}
						}
						break;
					case GAME_PAUSE:
						break;
					case GAME_OVER://scoreback 正中
						canvas.drawBitmap(bStage1, mScoreBack, paint);
						canvas.drawBitmap(bScoreBack,   screenWidth/2-bScoreBack.getWidth()/2, screenHeight/2-bScoreBack.getHeight()/2,paint);
						
						// Each final score band gets its own line: up to 600, 601 to 999, 1000 to
						// 1299, and 1300 or more.
						if(score<=600){
							sRank="祖国人民对你很失望！";
						}else if(score>600&&score<1000){
				            sRank="同志，还需努力啊！";
						}else if(score>=1000&&score<1300){
				            sRank="人民英雄！";
						}else if(score>=1300){
				            sRank="伟大的无产阶级战士！";
						}
						canvas.drawText(sRank, screenWidth/2-overPaint.measureText(sRank)/2, screenHeight/2-50*corY, overPaint);
						canvas.drawText("得分 "+score, screenWidth/2-overPaint.measureText("得分 "+score)/2, screenHeight/2+30*corX, overPaint);
						// The prompt's position must stay in line with the tap box tested in
						// onTouchEvent's GAME_OVER case.
						canvas.drawText("点击此处，继续赢得荣誉！ ",
								screenWidth/2-pShowScore.measureText("点击此处，继续赢得荣誉！ ")/2, screenHeight/2+70*corX, pShowScore);
						break;
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (canvas != null){
				sfh.unlockCanvasAndPost(canvas);
			}
				
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			cx=(int) event.getX();
			cy=(int) event.getY();
			switch(gameStatus){
				case MENU:
					// Any tap on the menu starts the four-second countdown.
					gameStatus=GAME_RUN;
					timer=4;
					break;
					
				case GAME_RUN:
					// The mole is hidden during the countdown, so taps count only once the round runs.
					if(ready){
						break;
					}
					hitFinished=false;
					showScore=true;
					hCurrentFrame=0;
					
					// The combo is decided by the previous tap's result, before this tap is
					// tested. A run of hits scores +1, +2, +3, then +5 for each further hit. A
					// miss is not scored and resets the combo count to 1.
					if(beatIt){
						comb=true;
						combTimes++;
					}else{
						comb=false;
						combTimes=1;
					}
					
					
					
					// The box uses the mole's current rise offset and strict bounds, so a tap on
					// an edge misses; with abY 280, abud -90 and an abH of 100, y must lie
					// strictly between 190 and 290.
					if((abX < cx) && (cx < (abX + abW)) && (abY+abud[leftTime]<cy) && (cy < (abY +  abH+abud[leftTime]))){
						beatIt=true;
					}else{
						beatIt=false;
						combTimes=1;
					}
					if(beatIt){
						combHit++;
						if(combTimes>=4){
							score+=5;
						}else{
							score+=combTimes;
						}
						// In the hit state abMove loops frames 6 and 7 and lowers leftTime only
						// once per loop, so a struck mole moves at half speed until its cycle
						// ends.
						ab_status = AB_HITED ;
						fCurrentFrame = abHited[0];
					}
					break;
				case GAME_OVER:
					// The box spans the prompt's measured width around the centre and runs from
					// mid-screen down 100 design pixels; a restart clears the score and returns to
					// the countdown.
					if(screenWidth/2-pShowScore.measureText("点击此处，继续赢得荣誉！ ")/2<cx&&cx<screenWidth/2+pShowScore.measureText("点击此处，继续赢得荣誉！ ")/2
						&&screenHeight/2<cy&&cy<screenHeight/2+100*corY) {
							gameStatus=GAME_RUN;
							timer=4;
							score=0;
							ready=true;
					}
					break;
			}
		
			break;
			
		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	//logic
	private void logic() {
		// Runs once per loop pass, after drawing; only the logo and running states have per-tick
		// logic.
		if(gameTimer==10000)
			gameTimer=0;
		gameTimer++;
		switch(gameStatus){
			case LOGO:
					logoLogic();
					break;
			case GAME_RUN:
					backLogic();
					abLogic();
					userLogic();
					break;
			
		}
	
		
	}
	private void logoLogic(){
		// 51 ticks of about 40 ms, roughly two seconds, pass before the menu appears.
		if(gameTimer>50){
			gameStatus=MENU;
		}
	}
	private void userLogic(){
		if(!hitFinished){
			// Every integer is a multiple of 1, so the fist advances one frame per tick.
			if(gameTimer%1==0){
				hCurrentFrame++;
				
			}
			// Logic runs after drawing, so frames 0, 1 and 2 are shown. The index stays on the last
			// frame, so a draw that meets a new tap before it resets the index stays in the array.
			if(hCurrentFrame>=bFist.length){
				hCurrentFrame=bFist.length-1;
				hitFinished=true;
			}
		}
	}
	
	private void backLogic(){
		// The cheer frame advances every 10 ticks, about 0.4 s, cycling through its 4 frames.
		if(gameTimer%10==0){
			cCurrentFrame++;
		}
		if(cCurrentFrame>=bCheer.length){
			cCurrentFrame=0;
		}
	}
	private void abLogic(){
	
		
		// The mole steps only on even ticks, every 80 ms; an unhit cycle is 20 decrements plus one
		// step to pick a hole, 42 ticks or about 1.7 s.
		if(gameTimer%2==0){
			if(leftTime==0){
				// nextInt(6) picks one of the six holes evenly and may repeat the previous one.
				whichHole=abThink.nextInt(6);//0-5
				ab_status=AB_N;
				leftTime=20;}
			else{
				abMove();
				}
		}
		
		
	}
	private void abMove(){
		// Each looping state advances its frame up to the last index of its pair, then wraps to
		// the first and spends one step of leftTime; AB_N spends one on every call.
		switch(ab_status){
    	case AB_MOVERIGHT:
    		if(fCurrentFrame<abMoveRight[abMoveRight.length - 1]){
    			fCurrentFrame++;
    		}else{
    			fCurrentFrame=abMoveRight[0];
    			abX+=AB_RIGHT*20;
				if(leftTime>0)
					leftTime--;
    		}
    		break;
    	case AB_MOVELEFT:
    		if(fCurrentFrame<abMoveLeft[abMoveLeft.length - 1]){
    			fCurrentFrame++;
    		}else{
    			fCurrentFrame=abMoveLeft[0];
    			abX+=AB_LEFT*20;
    			if(leftTime>0)
					leftTime--;
    		}
    		break;
    	case AB_SMILE:
    		if(fCurrentFrame<abSmile[abSmile.length - 1]){
    			fCurrentFrame++;
    		}else{
    			fCurrentFrame=abSmile[0];
    			if(leftTime>0)
					leftTime--;
    		}
    		break;
    	case AB_HITED:
    		if(fCurrentFrame<abHited[abHited.length - 1]){
    			fCurrentFrame++;
    		}else{
    			fCurrentFrame=abHited[0];
    			if(leftTime>0)
					leftTime--;
    		}
    		break;
    	case AB_N:
    		fCurrentFrame=8;
    		if(leftTime>0)
				leftTime--;
    		break;
			}
		// The position is always reset to the chosen hole after the state step, so the hit box
		// follows the drawn mole rather than the 20 px moves. The cap is scaled like the holes.
		abX=(int) holes[whichHole][0];
		abY=(int) holes[whichHole][1];
		if(abX>700*corX){
			abX=(int) (700*corX);
		}
		if(abX<=0){
			abX=0;
		}
	}
	/**
	 * Draws, then runs logic, then sleeps out the rest of a 40 ms frame; timer drops a fixed 0.04
	 * per pass, so slower passes make it trail wall time, and an interrupted sleep skips the
	 * decrement.
	 */
	public void run() {
		while (flag) {
			long start = System.currentTimeMillis();
			loopAnimation();
			logic();
			
			long end = System.currentTimeMillis();
			try {
				if (end - start < 40) {
					Thread.sleep(40-(end - start));
				}
				timer-=0.04;
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing; scaling comes from the display metrics read once in the constructor.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing flag ends the loop after its current pass, and joining waits for that pass so that
		// nothing draws on the destroyed surface. surfaceCreated starts a fresh thread each time the
		// surface returns.
		flag=false;
		try {
			th.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
