package a.b.a.a.b;

import mix.sdk.ad.internal.listener.PlatformAdListener;

/**
 * 原生插屏的平台回调，与PlatformAdListener相同
 */
public interface e extends PlatformAdListener {
}
