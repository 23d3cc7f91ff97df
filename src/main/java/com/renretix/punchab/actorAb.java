/*
 * Loads two frames from resources and adds mirrored copies, keeping them in a six-slot bitmap
 * array.
 */
package com.renretix.punchab;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.renretix.beatit.R;

public class actorAb {
/**
 * Slots 0 and 1 are never filled here and stay null.
 */
private Bitmap[] fHitme=new Bitmap[6];
 public actorAb(Resources res){
  // Slots 2 and 3 hold the right-move frames, as in GameSurfaceView's bAb.
  fHitme[2]=BitmapFactory.decodeResource(res, R.drawable.ab0);
  fHitme[3]=BitmapFactory.decodeResource(res, R.drawable.ab1);
  Matrix mxFlip=new Matrix();
  // A -1 x-scale flips left to right, so slot 4 mirrors slot 2 and slot 5 mirrors slot 3.
  mxFlip.preScale(-1, 1);
  fHitme[4]=Bitmap.createBitmap(fHitme[2],0,0,fHitme[2].getWidth(),fHitme[2].getHeight(),mxFlip,false);
  fHitme[5]=Bitmap.createBitmap(fHitme[3],0,0,fHitme[3].getWidth(),fHitme[3].getHeight(),mxFlip,false);
 }
}
