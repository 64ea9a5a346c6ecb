package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request, which no registry serves here. It carries nothing: the
 * app only creates one and hands it to {@link AdView#loadAd(AdRequest)}.
 */
public class AdRequest {
}
