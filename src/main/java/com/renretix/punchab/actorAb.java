package com.renretix.punchab;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class actorAb {
private Bitmap[] fHitme=new Bitmap[6];
 public actorAb(){
 
  Matrix mxFlip=new Matrix();
  // A negative x scale mirrors left-right, so slots 4 and 5 become flipped copies of 2 and 3.
  mxFlip.preScale(-1, 1);
  fHitme[4]=Bitmap.createBitmap(fHitme[2],0,0,fHitme[2].getWidth(),fHitme[2].getHeight(),mxFlip,false);
  fHitme[5]=Bitmap.createBitmap(fHitme[3],0,0,fHitme[3].getWidth(),fHitme[3].getHeight(),mxFlip,false);
 }
}
