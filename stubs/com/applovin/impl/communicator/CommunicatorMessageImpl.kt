// Stand-in for a message of the AppLovin SDK's communicator (not served), delivered by app.dispatch.TaskRunnable 26.
package com.applovin.impl.communicator

class CommunicatorMessageImpl
