/*
 * Game activity whose static initializer registers native methods for the class and sets Engine's
 * shared public key; onCreate itself is native.
 */
package com.obtarel.icewinddale;

import APKVISION0.ApkVision;
import APKVISION0.hidden.Hidden0;

import android.os.Bundle;

import com.obtarel.infinity.Engine;

public class IWDEE extends Engine {

    static String IWDEE_KEY = "YOUR_BASE64_PUBLIC_KEY";

    static {
        ApkVision.registerNativesForClass(41, IWDEE.class);
        Hidden0.special_clinit_41_00(IWDEE.class);
        // BGDownloaderService.getPublicKey returns this shared field, so it reports whatever is
        // assigned here.
        Engine.BASE64_PUBLIC_KEY = IWDEE_KEY;
    }
    
    
    
    @Override
    protected native void onCreate(Bundle savedInstanceState);
   }
