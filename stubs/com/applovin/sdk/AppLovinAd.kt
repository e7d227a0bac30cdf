// Stand-in for the AppLovin SDK's ad (not served), handed on by app.dispatch.ActionRunnable 22 and 24.
package com.applovin.sdk

interface AppLovinAd
