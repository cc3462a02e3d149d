package com.nd.android.pandahome2.widget.memoryclean;

import android.os.Handler;
import android.os.Message;

class MemoryCleanHandler extends Handler
{
    final MemoryClean1x1 owner;
    
    MemoryCleanHandler(MemoryClean1x1 owner)
    {
        this.owner = owner;
    }
    
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        // Reschedules before the attached check, so the 60,000 ms chain keeps running while the
        // screen is off but updates only while attached; onDetachedFromWindow ends the chain.
        owner.handler.sendMessageDelayed(new Message(), 1000 * 60);
        if (!owner.attached)
            return;
        owner.processAmountAndproportion(false, false);
    }
}
