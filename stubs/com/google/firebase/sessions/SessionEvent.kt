// Stand-in for Firebase Sessions' session event (firebase-sessions is not served): none is made here.
package com.google.firebase.sessions

class SessionEvent
