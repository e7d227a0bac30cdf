// Stand-in for an InMobi SDK internal (InMobi is not served): the owner of a task-success callback
// (the onSuccess branch of the merged class app.util6.CallbackAdapter). No InMobi ad loads here.
package com.inmobi.media

class P0_2
