/*
 * Bundles an executor, sender, store, client and config, each set once by the constructor; the
 * class declares no methods that use them.
 */
package dispatch;

import runtime.DispatchRuntime;

import emulation.EmulatedPause;

import service.ServiceDescriptor;

import dialog.DialogShowListener;

import config.DispatchConfig;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class RequestDispatcher implements DisconnectConfirmClickListener {

  /**
   * The field is static, so all instances share it. It is named after DispatchRuntime rather than
   * this class, so its records appear under that logger's name.
   */
  public static final Logger logger = Logger.getLogger(DispatchRuntime.class.getName());
  public final Executor executor;
  public final EmulatedPause sender;
  public final ServiceDescriptor store;
  public final DialogShowListener client;
  public final DispatchConfig config;

  public RequestDispatcher(Executor executor, EmulatedPause sender, ServiceDescriptor store, DialogShowListener client, DispatchConfig config) {
    this.executor = executor;
    this.sender = sender;
    this.store = store;
    this.client = client;
    this.config = config;
  }

}
