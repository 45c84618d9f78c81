/*
 * Adapts a zzfb object to the zzlk interface by forwarding each call, with its arguments
 * unchanged, to one method of the wrapped instance and returning that method's result. The class
 * holds no state besides that reference and does no checking or conversion. The interface and
 * delegate method names differ, so the pairing written in each method is the only mapping between
 * them.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzfb;
import com.google.android.gms.measurement.internal.zzjp;
import com.google.android.gms.measurement.internal.zzjq;
import com.google.android.gms.measurement.internal.zzlk;

import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link zzlk} that delegates to {@link zzfb}.
 */
public final class MeasurementBridge implements zzlk {

  /**
   * Set by the constructor and never reassigned. It is not checked for null, so a null delegate
   * fails with a NullPointerException only when a method is first called.
   */
  public final zzfb measurement;

  public MeasurementBridge(zzfb measurement) {
    this.measurement = measurement;
  }

  @Override
  public void zza(String first, String second, Bundle bundle) {
    measurement.zzi(first, second, bundle);
  }

  @Override
  public void zzb(String first, String second, Bundle bundle, long time) {
    measurement.zzj(first, second, bundle, time);
  }

  /**
   * The flag is passed through untouched, and the Map returned by zzC is handed back as is, with
   * no copy made here.
   */
  @Override
  public Map zzd(String first, String second, boolean flag) {
    return measurement.zzC(first, second, flag);
  }

  @Override
  public void zze(zzjp eventHandler) {
    measurement.zzd(eventHandler);
  }

  @Override
  public void zzf(zzjq eventListener) {
    measurement.zzf(eventListener);
  }

  @Override
  public void zzg(zzjq eventListener) {
    measurement.zzg(eventListener);
  }

  @Override
  public String zzh() {
    return measurement.zzA();
  }

  @Override
  public String zzi() {
    return measurement.zzB();
  }

  @Override
  public String zzj() {
    return measurement.zzy();
  }

  @Override
  public String zzk() {
    return measurement.zzx();
  }

  @Override
  public long zzl() {
    return measurement.zzz();
  }

  @Override
  public void zzm(String value) {
    measurement.zzu(value);
  }

  @Override
  public void zzn(String value) {
    measurement.zzv(value);
  }

  @Override
  public void zzo(Bundle bundle) {
    measurement.zzl(bundle);
  }

  @Override
  public void zzp(String first, String second, Bundle bundle) {
    measurement.zzm(first, second, bundle);
  }

  @Override
  public List zzq(String first, String second) {
    return measurement.zzn(first, second);
  }

  @Override
  public int zzr(String value) {
    return measurement.zzF(value);
  }

  @Override
  public Object zzx(int i) {
    return measurement.zzJ(i);
  }

}
