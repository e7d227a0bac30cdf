// Stand-in for an internal AppLovin MAX SDK ad type (not served), named by the merged class
// app.bridge.ActionAdapter (type 10). No ad SDK runs here, so none is made.
package com.applovin.impl.sdk.ad

interface e_2
