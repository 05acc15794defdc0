/*
 * Dagger factory that builds an RpcServerManager from a provider of RTCEngine and a provider of
 * OutgoingDataStreamManager. create only wraps the providers in a new factory, and each get call
 * resolves them and passes the results to newInstance, which calls the constructor directly.
 */
package io.livekit.android.room.rpc;

import dagger.internal.Factory;

import io.livekit.android.room.RTCEngine;
import io.livekit.android.room.datastream.outgoing.OutgoingDataStreamManager;

import javax.inject.Provider;

public final class RpcServerManager_Factory implements Factory<RpcServerManager> {
  private final Provider<RTCEngine> engineProvider;

  private final Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider;

  public RpcServerManager_Factory(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    this.engineProvider = engineProvider;
    this.outgoingDataStreamManagerProvider = outgoingDataStreamManagerProvider;
  }

  @Override
  public RpcServerManager get() {
    // Each get resolves both providers afresh and always returns a newly constructed
    // RpcServerManager; reuse of the engine or stream manager is left to the providers.
    return newInstance(engineProvider.get(), outgoingDataStreamManagerProvider.get());
  }

  public static RpcServerManager_Factory create(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    return new RpcServerManager_Factory(engineProvider, outgoingDataStreamManagerProvider);
  }

  public static RpcServerManager newInstance(RTCEngine engine,
      OutgoingDataStreamManager outgoingDataStreamManager) {
    return new RpcServerManager(engine, outgoingDataStreamManager);
  }
}
