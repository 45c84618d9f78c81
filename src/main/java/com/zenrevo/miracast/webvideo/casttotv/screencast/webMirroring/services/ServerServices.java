/*
 * A bound service that hosts an HTTP server serving the app's assets plus a "wsinfo" handler, and
 * a WebSocket server on a second port. Both ports come from ServerSettings. onCreate subscribes
 * the service to the shared Rx event stream through a ServiceTarget and saves the AssetManager,
 * which startWebServer needs, so onCreate must run first. The web port is broadcast to receivers.
 * onDestroy closes web sessions, stops the WebSocket server and releases the subscription.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.WebMirroring.services;

import a8.eg0;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.fragment.app.w_2;

import bus.Rx;

import callback.ServerCallback;

import com.applovin.exoplayer2.e.i.a0_2;

import config.ServerSettings;

import consumer.ServiceTarget;

import handlers.AssetsHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import startup.Bootstrap;

import vd.e_2;
import vd.i_2;

import webserver.ServerConfig;
import webserver.ServerEvents;
import webserver.WebServer;

import websocket.WebSocketListener;
import websocket.WebSocketServer;

import wsinfo.WsInfoHandler;

public class ServerServices extends Service
{
    public ServerSettings settings;
    /**
     * Receives the subscriber in onCreate; b() is called on it in onDestroy.
     */
    public pd.a_2 disposables = new pd.a_2();
    public WebSocketServer webSocketServer;
    public ServerCallback serverListener;
    public WebServer webServer;
    /**
     * Set only at the end of onCreate, so startWebServer passes null to AssetsHandler if it is
     * called earlier.
     */
    public AssetManager assets;

     public static final int DEFAULT_FLAG = 0;
    public final class LocalBinder extends Binder {
    }

    public ServerServices()
    {
        Bootstrap.init();
        settings = new ServerSettings();
    }

    public final void startWebServer()
    {
        ServerEvents events = new ServerEvents(){};
        AssetManager assets = this.assets;
        int port = settings.webPort;
        ServerConfig.Builder builder = new ServerConfig.Builder();
        builder.port = port;
        builder.timeout = 10000;
        WsInfoHandler wsInfoHandler = new WsInfoHandler();
        // Requests keyed "wsinfo" go to WsInfoHandler, and resources are read from the app assets.
        builder.handlers.put("wsinfo", wsInfoHandler);
        builder.resources = new AssetsHandler(assets);
        builder.events = events;
        ServerConfig newConfig =  new ServerConfig(builder);
        Log.d("ZenreVo", "init:web server " +  newConfig.toString());
        webServer = new WebServer(newConfig.port, newConfig.timeout, newConfig.handlers, newConfig.resources, newConfig.events);
        // Tells receivers of action "screenshare" which port the web server uses, sent as a string
        // extra "andServerPort".
        Intent intent = new Intent ("screenshare");
        intent.putExtra("andServerPort", String.valueOf(settings.webPort));
        this.sendBroadcast(intent);
    }

    /**
     * Create websocket server.
     */
    public final void createWebSocketServer()
    {
        Log.d("zenreVo","createWebSocketServer: ");

        Log.d("zenreVo","createWebSocketServer:wsPort " + settings.wsPort);

        int oldWsPort = settings.wsPort;
        // Binds on all interfaces. This method only builds the server; start() is called
        // separately, as the error handler does.
        webSocketServer = new WebSocketServer(new InetSocketAddress("0.0.0.0", oldWsPort));
        webSocketServer.wsListener = new WebSocketListener()
        {
            @Override
            public void onStatusChanged(boolean isRunning)
            {
                Log.d("zenreVo", "onWsServerStatusChanged: " + isRunning);
            }

            @Override
            public void onConnectionsChanged(List<String> clients)
            {
                Log.d("zenreVo", "onWsServerConnChanged: " + clients);

                // Until serverListener is assigned, connection changes are only logged.
                if (serverListener != null)
                {
                    serverListener.onUpdate();
                }
            }

            @Override
            public void onError(int errorType)
            {
                // Type 1 triggers a rebind on a new port. Any other type, including the 2 sent by
                // stopServers, goes to onFailure.
                if (errorType == 1)
                {
                    // recreate the server on a new random port
                    int newPort = new Random().nextInt(0xBBFF) + 0x400; // 1024 ~ 49150

                    Log.d("zenreVo", "onWsServerError:set wsPort " + newPort);

                    // Saving the port first makes the recursive call bind to it. That call
                    // replaces webSocketServer and attaches a fresh listener.
                    settings.wsPort = newPort;
                    createWebSocketServer();
                    webSocketServer.start();
                }
                else
                {
                    if (serverListener != null)
                    {
                        serverListener.onFailure();
                    }
                }
            }
        };
    }

    public final void stopServers()
    {
        // Sessions are closed only when the web server exists and reports that it is running.
        if (webServer != null && webServer.isRunning())
        {
            webServer.sessionRunner.closeAll();
        }

        if (webSocketServer != null)
        {
            try
            {
                webSocketServer.stop();
                webSocketServer.wsListener.onStatusChanged(false);
            }
            catch (IOException | InterruptedException e)
            {
                e.printStackTrace();
                Log.i("zenreVo", "stopWsWithException: " + e.getMessage());
                // A failed stop reaches the listener as type 2, so it is reported as a failure
                // rather than rebinding the server.
                webSocketServer.wsListener.onError(2);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        // LocalBinder declares no methods, so a new one is returned per bind and gives clients no
        // handle on the service.
        return new LocalBinder();
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        Log.d("zenreVo","onCreate: server Services");
        // The event stream is wrapped twice, each time with a new operator object. The result is
        // then tied to scheduler ae.a_2.b and subscribed with a subscriber built around onEvent.
        be.a_2 eventStream = Rx.Holder.INSTANCE.events;
        Objects.requireNonNull(eventStream);
        sd.a_2.b_2 firstOperator = new sd.a_2.b_2<>();
        vd.c_2 firstStage = new vd.c_2<>(eventStream, firstOperator);
        sd.a_2.a_3 secondOperator = new sd.a_2.a_3<>();
        e_2 secondStage = new e_2<>(firstStage, secondOperator);
        od.c_2 scheduler = ae.a_2.b;
        Objects.requireNonNull(scheduler, "scheduler is null");
        w_2 scheduledStage = new i_2<>(secondStage, scheduler);
        a0_2 request = a0_2.h;
        a0_2 subscribeRequest = a0_2.h;
        ServiceTarget onEvent = new ServiceTarget(this);
        sd.a_2.d_2 emptyConsumer = sd.a_2.c;
        sd.a_2.d_2 errorConsumer = sd.a_2.c;
        sd.a_2.c_2 emptyAction = sd.a_2.b;
        ud.c_2 subscriber = new ud.c_2<>(emptyConsumer);
        Objects.requireNonNull(subscriber, "observer is null");
        try
        {
            vd.b_2 eachSubscriber = new vd.b_2<>(subscriber, onEvent, errorConsumer, emptyAction, emptyAction);
            Objects.requireNonNull(eachSubscriber, "observer is null");
            try
            {
                scheduledStage.C(new vd.g_2<>(eachSubscriber, subscribeRequest));
            }
            catch (NullPointerException e)
            {
                throw e;
            }
            catch (Throwable e)
            {
                // Failures other than NullPointerException are passed to eg0.i and zd.a_2.b, then
                // rethrown as a NullPointerException with the original as cause.
                eg0.i(e);
                zd.a_2.b(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        }
        catch (NullPointerException e)
        {
            // An NPE from the inner block passes through unchanged rather than being wrapped a
            // second time.
            throw e;
        }
        catch (Throwable e)
        {
            eg0.i(e);
            zd.a_2.b(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
        // Registered only after subscribing succeeds, so the dispose in onDestroy covers it.
        disposables.a(subscriber);

         assets = getAssets();
    }

    @Override
    public final void onDestroy()
    {
        Log.i("MyServiceCondition", "onDestroy: ServerServices");
        // Stops both servers before the event subscription is released.
        stopServers();
        disposables.b();
        super.onDestroy();
    }
}
