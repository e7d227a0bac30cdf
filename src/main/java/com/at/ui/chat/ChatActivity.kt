/*
 * Runs a chat screen: a bottom-anchored RecyclerView fed by two fixed suggestion rows and by
 * ChatViewModel's LiveData history, an input field with send and mic buttons, a looping dot
 * loading animation, and a menu that toggles speech output or shares the chat as HTML. onCreate
 * has to run first, because it builds the adapter that sendMessage, the observer and the export
 * all read through null-safe calls. Speech recognition results and the static pendingInput both go
 * through sendMessage. That method shows the row and then runs ChatStartupLambda. Speech output
 * state lives in Options.tts, and releaseTts is called before that flag flips.
 */
package com.at.ui.chat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ActivityCallback
import app.chat.core.ChatClickListener
import app.chat.core.ChatMessage
import app.chat.core.ChatMessageAdapter
import app.chat.core.ChatStartupLambda
import app.chat.core.QuestionMessage
import app.chat.core.InjectableActivity
import app.chat.core.PendingChatMessage
import app.input.InputWatcher
import app.support.applyEdgeToEdge
import app.support.applyEdgeToEdgePadding
import app.support.findView
import app.support.isAtLeastO
import app.support.isContextAlive
import app.support.setViewVisible
import app.text.HtmlApi24
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import androidx.core.view.WindowCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatActivity : InjectableActivity() {
  /**
   * Null until onCreate builds it, so every use goes through a safe call.
   */
  var adapter: ChatMessageAdapter? = null

  var textToSpeech: TextToSpeech? = null

  val streamReplies = true

  val speakReplies = true

  val typingDelay = 2L

  val viewModel: ChatViewModel by viewModels()

  /** How many messages a day are free. */
  val retryCount = 5L

  /** A sent message is being edited (such sends don't need the allowance). */
  var isEditable = false

  /**
   * Holds the list most recently added to the adapter; the observer compares against it by
   * identity.
   */
  var chatMessages: List<ChatMessage> = emptyList()

  /**
   * Kept so onDestroy can cancel the endlessly repeating dot animation.
   */
  private var loadingAnimator: AnimatorSet? = null

  /**
   * Runs on the main dispatcher so the adapter list changes on the UI thread, and the row is shown
   * before ChatStartupLambda is invoked with the same message.
   */
  fun sendMessage(message: PendingChatMessage) {
    lifecycleScope.launch(Dispatchers.Main) {
      adapter?.apply {
        messages.add(message)
        notifyDataSetChanged()
      }
      ChatStartupLambda(this@ChatActivity, message)()
    }
  }

  fun releaseTts() {
    // Only acts while Options.tts is on. The tts menu item calls this before flipping the flag, so
    // the engine is shut down when speech is being turned off and nothing happens when it is being
    // turned on.
    if (Options.tts) {
      textToSpeech?.shutdown()
      textToSpeech = null
    }
  }

  companion object {

    /**
     * Process-wide text that onCreate sends once and then clears, so a later instance of the
     * screen does not send it again.
     */
    var pendingInput: String = ""

    /**
     * Read by ChatViewModel's init, so it must be set before the view model is first created; when
     * it is empty, a random greeting is used instead.
     */
    var systemPrompt: String = ""
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 25009: speech recognition request
    if (requestCode == 25009 && resultCode == RESULT_OK) {
      // Only the first recognition result is used; when the extra is missing, an empty message is
      // still sent.
      val message = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0) ?: ""
      sendMessage(PendingChatMessage(message))
    }
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // After the normal back handling, MainActivity is started again with FLAG_ACTIVITY_NEW_TASK,
    // but only when picture-in-picture is enabled and MainActivity is alive and currently in
    // picture-in-picture mode.
    if (isAtLeastO() && Options.pip) {
      BaseApplication.mainActivity?.let {
        if (it.isContextAlive() && isAtLeastO() && it.isInPictureInPictureMode) {
          val pipIntent = Intent(this, MainActivity::class.java)
          pipIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          startActivity(pipIntent)
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set before super.onCreate and again after the toolbar is installed, so the window keeps
    // drawing behind the system bars.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    super.onCreate(savedInstanceState)

    applyEdgeToEdge()
    setContentView(R.layout.activity_chat)
    applyEdgeToEdgePadding(findView<View>(android.R.id.content))
    val topAppBar = findView<View>(R.id.topAppBar)
    // The top bar takes the left, top and right system bar insets as padding, with zero bottom
    // padding; the insets are returned unconsumed so other views still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(topAppBar) { v, insets ->
      val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, 0)
      insets
    }

    setSupportActionBar(findView<Toolbar>(R.id.toolbar))
    WindowCompat.setDecorFitsSystemWindows(window, false)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.show()
    val inputEditText = findView<TextView>(R.id.input_edit_text)
    inputEditText.requestFocus()
    inputEditText.addTextChangedListener(InputWatcher(this, 2))

    findView<View>(R.id.send_button).setOnClickListener(ChatClickListener(this, 0))
    findView<View>(R.id.mic_button).setOnClickListener(ChatClickListener(this, 1))
    setViewVisible(findView<View>(R.id.mic_button), true)
    setViewVisible(findView<View>(R.id.send_button), false)

    adapter = ChatMessageAdapter(this, ArrayList<ChatMessage>(), ActivityCallback(this, 13))
    chatMessages =
      listOf(
        QuestionMessage(1L, 0L, getString(R.string.chat_suggestion_1)),
        QuestionMessage(2L, 0L, getString(R.string.chat_suggestion_2)),
      )
    // The suggestion rows go in first, and history from the view model is later inserted at index
    // 0, above them.
    adapter?.apply {
      messages.addAll(0, chatMessages)
      notifyDataSetChanged()
    }

    // stackFromEnd anchors the rows to the bottom of the list, next to the input.
    val layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
    val recyclerView = findView<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter

    val loadingView = findView<View>(R.id.chat_loading)
    val bounceAnimators =
      listOfNotNull(
        loadingView.findViewById<ImageView>(R.id.loadingDot1),
        loadingView.findViewById<ImageView>(R.id.loadingDot2),
        loadingView.findViewById<ImageView>(R.id.loadingDot3)
      )

    // One set drives every dot; each dot's scale animators are played together with its fade.
    val animatorSet = AnimatorSet()
    loadingAnimator = animatorSet
    var delay = 0
    bounceAnimators.forEach { bouncyDot ->
      val fadeOut =
        ObjectAnimator.ofFloat(bouncyDot, "alpha", 1f, 0.5f).apply {
          // Each animator runs 600 ms one way and then reverses forever, so a dot pulses from full
          // size and alpha to 0.7 scale and 0.5 alpha and back every 1200 ms.
          duration = 600
          interpolator = AccelerateDecelerateInterpolator()
          repeatMode = ValueAnimator.REVERSE
          repeatCount = ValueAnimator.INFINITE
        }

      val scaleXDown =
        ObjectAnimator.ofFloat(bouncyDot, "scaleX", 1f, 0.7f).apply {
          duration = 600
          interpolator = AccelerateDecelerateInterpolator()
          repeatMode = ValueAnimator.REVERSE
          repeatCount = ValueAnimator.INFINITE
        }

      val scaleYDown =
        ObjectAnimator.ofFloat(bouncyDot, "scaleY", 1f, 0.7f).apply {
          duration = 600
          interpolator = AccelerateDecelerateInterpolator()
          repeatMode = ValueAnimator.REVERSE
          repeatCount = ValueAnimator.INFINITE
        }

      // Each dot's fade starts delay ms into the set; with three dots the step is 600 / 2 = 300,
      // giving offsets of 0, 300 and 600 ms.
      animatorSet.play(fadeOut).after(delay.toLong())
      animatorSet.play(scaleXDown).with(fadeOut)
      animatorSet.play(scaleYDown).with(fadeOut)
      // The same value is assigned on every pass: the whole set waits 500 ms before any dot moves.
      animatorSet.startDelay = 500
      // spread the dots' start times over one animation period
      delay += 600 / (bounceAnimators.size - 1)
    }
    animatorSet.start()

    // LiveData delivers its current list once the activity is started. On that first delivery
    // chatMessages still holds the suggestion list, so nothing is removed and the view model's
    // history goes above the suggestions.
    viewModel.chatMessages.observe(
      this,
      {
        // A list published again (the same history, grown) is taken out first, so it is not shown twice.
        if (it === chatMessages) adapter?.messages?.removeAll(it)
        // Storing the delivered list is what lets the identity check match when the same list
        // object is published again.
        chatMessages = it
        adapter?.apply {
          messages.addAll(0, it)
          notifyDataSetChanged()
        }
      },
    )

    if (pendingInput.isNotEmpty()) {
      sendMessage(PendingChatMessage(pendingInput))
      pendingInput = ""
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_chat, menu)

    menu.findItem(R.id.tts).setIcon(if (Options.tts) R.drawable.ic_volume_up else R.drawable.ic_volume_off)

    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // The dot animators repeat without end, so they are cancelled here rather than left running.
    loadingAnimator?.cancel()
    loadingAnimator = null
    releaseTts()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean =
    when (item.itemId) {
      android.R.id.home -> {
        finish()
        true
      }

      R.id.tts -> {
        releaseTts()
        Options.tts = Options.tts.not()
        // invalidateMenu rebuilds the menu, so onCreateOptionsMenu picks the icon for the new flag
        // value; every row is then rebound.
        invalidateMenu()
        lifecycleScope.launch { adapter?.notifyDataSetChanged() }
        true
      }
      R.id.chat_export -> {
        val body =
          adapter?.let {
            var text = getString(R.string.share_chat_header) + "<br/>"
            val speakers = arrayOf(getString(R.string.user_label), getString(R.string.chat_bot_label))
            var speaker = 0
            // toList iterates over a copy. Labels alternate by position, not by sender, and the
            // first message gets the bot label: messages A and B give
            // header<br/><br/>bot<br/>A<br/><br/>user<br/>B<br/>.
            for (message in it.messages.toList()) {
              speaker = 1 - speaker
              text = text + "<br/>" + speakers[speaker] + "<br/>" + message.text + "<br/>"
            }
            text
          } ?: ""
        // body is empty only when the adapter is null, because otherwise it holds at least the
        // header.
        if (body.isNotEmpty()) {
          val subject = getString(R.string.share_chat_subject)
          if (body.isNotEmpty() && subject.isNotEmpty()) {
            // Html.fromHtml(String) is deprecated from API 24, so newer versions go through
            // HtmlApi24 instead.
            val spanned = if (Build.VERSION.SDK_INT >= 24) HtmlApi24.fromHtml(body) else Html.fromHtml(body)
            startActivity(
              Intent.createChooser(
                Intent().apply {
                  action = Intent.ACTION_SEND
                  putExtra(Intent.EXTRA_SUBJECT, subject)
                  putExtra(Intent.EXTRA_TEXT, spanned)
                  type = "text/html"
                },
                null,
              )
            )
          }
        }
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
}
