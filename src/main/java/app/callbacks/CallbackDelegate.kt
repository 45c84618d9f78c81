/*
 * Routes several unrelated callback interfaces through one object by casting the single `target`
 * field to whatever each callback needs: a RouteState for navigation, an AnalyticsCallback for
 * HTTP results, a StartUpConfig for WebView start-up, a CancellableContinuation for task
 * completion, SharedPreferences for the cancel-session store, a Throwable for crash reports and a
 * PagerHost for paging. The constructor chosen therefore decides which methods can run; calling
 * one whose cast does not match `target` throws a ClassCastException. The Context constructor is
 * the one that backs the preference helpers.
 */
package app.callbacks

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import analytics2.AnalyticsCallback
import analytics2.EventLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import navigation.NavigationCallback
import navigation.NavigationItem
import navigation.SubNavigationItem
import background.BackgroundListener
import listeners.AdCallbackListener
import pager.PagerHost
import config.GestureContentRepository
import config.StartUpConfig
import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import java.util.concurrent.Executor

/**
 * Delegates callback handling. [target] holds the object the implemented callback works on;
 * its type depends on which callback is in use.
 */
class CallbackDelegate(
  @JvmField var target: Any?
) :
  NavigationCallback,
  Callback,
  OnCompleteListener<Any?>,
  AdCallbackListener,
  BackgroundListener,
  WebViewStartUpConfigBoundaryInterface {

  /**
   * Closes the root of a sub item before passing the event on.
   */
  override fun onNavigated(item: NavigationItem?, closeAll: Boolean) {
    (item as? SubNavigationItem)?.let {
      it.parent.getRoot().close(false)
    }
    (target as RouteState).callback?.onNavigated(item, closeAll)
  }

  override fun onSelected(item: NavigationItem?): Boolean {
    with(target as RouteState) {
      // Reselecting the current item (identity check) returns false without updating openItemId or
      // notifying the callback.
      if (item === currentItem) return false
      // The item must be a SubNavigationItem at this point, because its inner item's id is
      // recorded as the open one.
      openItemId = (item as SubNavigationItem).item.id
      return callback?.onSelected(item) ?: false
    }
  }

  /**
   * Network failures are handed to the AnalyticsCallback as the raw IOException.
   */
  override fun onFailure(call: Call, e: IOException) {
    (target as AnalyticsCallback).handleFailure(e)
  }

  override fun onResponse(call: Call, response: Response) {
    var responseJson: JSONObject? = null
    try {
      // A null body leaves responseJson null, so the response is routed to handleError.
      response.body?.run {
        responseJson = JSONObject(this.string())
      }

    } catch (e: JSONException) {
      e.printStackTrace()
      // An unparsable body is logged as "[FAIL] ApiServiceImpl -> Verify():" and then still
      // reaches handleError, because responseJson stays null.
      EventLogger.logAnrOrCrash(
        "[#status#] #method#"
          .replace("#method#", "ApiServiceImpl -> Verify():")
          .replace("#status#", "FAIL"), hashMapOf(
          "site_of_error" to "try { }",
          "reason" to e.message
        )
      )
    }

    (target as AnalyticsCallback).run {
      // Success needs both parsed JSON and a code of exactly 200, so a 201 with valid JSON still
      // goes to handleError.
      if (responseJson == null || response.code != 200) {
        handleError(response)
      } else {
        handleSuccess(responseJson!!, response.sentRequestAtMillis, response.receivedResponseAtMillis)
      }
    }
  }

  override fun getBackgroundExecutor(): Executor = (target as StartUpConfig).backgroundExecutor as Executor

  override fun shouldRunUiThreadStartUpTasks(): Boolean = (target as StartUpConfig).runUiThreadStartUpTasks

  override fun onComplete(task: Task<Any?>) {
    with(target as CancellableContinuation<Any?>) {
      task.run {
        when {
          // An exception takes precedence over cancellation, so a cancelled task that also carries
          // an exception resumes with a failure.
          exception != null -> resumeWith(Result.failure(exception!!))
          isCanceled -> cancel(null)

          else -> {
            // The task result can be null and is passed through as-is.
            resumeWith(Result.success(result))
          }
        }
      }
    }
  }

  constructor(gestureContentRepository: GestureContentRepository) : this(gestureContentRepository as Any?)

  fun getStringPref(key: String): String? {
    // A null target yields "" instead of null; callers test isNullOrEmpty, so both mean no stored
    // data.
    val prefs = target as SharedPreferences? ?: return ""
    return prefs.getString(key, null)
  }

  /**
   * A null Context leaves target null, so reads return "" and the `?.` chains skip every write.
   */
  constructor(
    context: Context?,
  ) : this(context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE))

  
  fun saveCancelSessionId(sessionId: String, cancelReason: Int) {
    try {
      val cancelSessionsJson = getStringPref("cancel_session_ids")
      val cancelSessions = if (!cancelSessionsJson.isNullOrEmpty()) {
        JSONObject(cancelSessionsJson)
      } else {
        JSONObject()
      }
      
      // Entries map session id to reason, and put overwrites an existing id: {"a":2} plus ("b",5)
      // becomes {"a":2,"b":5}.
      cancelSessions.put(sessionId, cancelReason)
      
      // Any parse or write error is swallowed by the catch below, and the stored value stays
      // unchanged.
      val cancelSessionsString = cancelSessions.toString()
      (target as SharedPreferences?)?.edit()
        ?.putString("cancel_session_ids", cancelSessionsString)
        ?.apply()
    } catch (e: Exception) {
      // Ignore error
    }
  }
  
  fun removeCancelSessionId(sessionId: String) {
    try {
      val cancelSessionsJson = getStringPref("cancel_session_ids")
      // When nothing is stored, there is nothing to remove and no write happens.
      if (!cancelSessionsJson.isNullOrEmpty()) {
        val cancelSessions = JSONObject(cancelSessionsJson)
        cancelSessions.remove(sessionId)
        
        val cancelSessionsString = cancelSessions.toString()
        (target as SharedPreferences?)?.edit()
          ?.putString("cancel_session_ids", cancelSessionsString)
          ?.apply()
      }
    } catch (e: Exception) {
      // Ignore error
    }
  }
  
  fun getCancelSessionIds(): HashMap<String, Int> {
    return try {
      val cancelSessionsJson = getStringPref("cancel_session_ids")
      val cancelSessions = if (!cancelSessionsJson.isNullOrEmpty()) {
        JSONObject(cancelSessionsJson)
      } else {
        JSONObject()
      }
      
      val result = HashMap<String, Int>()
      // getInt throws on a non-integer value, which makes the catch return an empty map instead of
      // a partial one.
      cancelSessions.keys().forEach { key ->
        result[key] = cancelSessions.getInt(key)
      }
      result
    } catch (e: Exception) {
      HashMap<String, Int>()
    }
  }

  fun buildCrashReport(): JSONObject {
    // target must be a Throwable here; a null message becomes "".
    val throwable = target as Throwable
    val crashTitle = throwable.javaClass.name
    val crashMessage = throwable.message ?: ""

    val backtrace =
      throwable.stackTrace
        .map {
          it.toString()
        }

    val report = JSONObject()
    report.put("UnhandledExceptionName", crashTitle)
    report.put("UnhandledExceptionReason", crashMessage)
    val callStack = JSONArray()
    // The call stack is cut off after 100 entries.
    for ((i, line) in backtrace.withIndex()) {
      callStack.put(line)

      // With a zero-based index, the loop breaks after the 100th line, so a stack of exactly 100
      // entries still gets the marker.
      if (i >= 99) {
        callStack.put("---BACKTRACE STOPPED AT 100 ENTRIES---")
        break
      }
    }
    report.put("UnhandledExceptionCallStack", callStack)

    return report
  }

  override fun onNext(view: View): Boolean {
    // The next index comes from the ViewPager2 passed in, but it is applied to the PagerHost's
    // pager.
    val newItem = (view as ViewPager2).currentItem + 1

    val viewPager = (target as PagerHost).pager as ViewPager2

    // When user input is disabled, the page is left unchanged, but true is still returned.
    return if (viewPager.isUserInputEnabled) {
      viewPager.setCurrentItem(newItem)

      true
    } else {
      true
    }
  }

}
