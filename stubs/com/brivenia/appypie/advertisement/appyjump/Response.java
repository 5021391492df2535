// Stand-in for the Appyjump ad service client (an ad service is not rebuilt): the values of the
// last ad response that AppyjumpRequester reads.
package com.brivenia.appypie.advertisement.appyjump;

public class Response {
    public static int bannerHeight, bannerWidth;
    public static String text, BeanconUrl, clickUrl;
    public static boolean skipPreflight;
}
