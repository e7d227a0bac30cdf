// Stand-in for AppLovin MAX's loaded ad (the AppLovin SDK is not served): no ad ever loads.
package com.applovin.mediation

interface MaxAd
