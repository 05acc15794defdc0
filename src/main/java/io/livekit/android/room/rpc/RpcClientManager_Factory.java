/*
 * Dagger factory that builds an RpcClientManager from an RTCEngine provider and an
 * OutgoingDataStreamManager provider. The static create method only stores the two providers;
 * nothing is built until get is called, and get hands the actual construction to newInstance.
 */
package io.livekit.android.room.rpc;

import dagger.internal.Factory;

import io.livekit.android.room.RTCEngine;
import io.livekit.android.room.datastream.outgoing.OutgoingDataStreamManager;

import javax.inject.Provider;

public final class RpcClientManager_Factory implements Factory<RpcClientManager> {
  private final Provider<RTCEngine> engineProvider;

  private final Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider;

  public RpcClientManager_Factory(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    this.engineProvider = engineProvider;
    this.outgoingDataStreamManagerProvider = outgoingDataStreamManagerProvider;
  }

  @Override
  public RpcClientManager get() {
    // Each call asks both providers again and constructs a new RpcClientManager, so whether
    // instances are shared depends only on what the providers return.
    return newInstance(engineProvider.get(), outgoingDataStreamManagerProvider.get());
  }

  public static RpcClientManager_Factory create(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    return new RpcClientManager_Factory(engineProvider, outgoingDataStreamManagerProvider);
  }

  public static RpcClientManager newInstance(RTCEngine engine,
      OutgoingDataStreamManager outgoingDataStreamManager) {
    return new RpcClientManager(engine, outgoingDataStreamManager);
  }
}
