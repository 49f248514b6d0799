/*
 * A thread that stores the URL passed to its constructor; its run only calls Thread.run.
 */
package com.norvemex.clock;

/**
 *  拉取图片线程
 *
 */
public class FetchImgThread extends Thread{
    String url;

    public FetchImgThread(String url) {
        this.url = url;
    }

    public void run() {
        super.run();
        
        
        
    }
}
