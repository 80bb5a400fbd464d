/*
 * Resolves a device identifier provider by reflection when the class is first initialized, keeping
 * one provider instance and its getOAID(Context) method in static fields for callers to invoke
 * together.
 */
package device.id;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public final class IdentifierManager {

  public static Class<?> idProviderClass;
  public static Object idProvider;
  public static Method getOaidMethod;

  static {
    try {
      idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
      idProvider = idProviderClass.newInstance();
      // Only the OAID getter is kept; the others are just looked up.
      idProviderClass.getMethod("getUDID", Context.class);
      getOaidMethod = idProviderClass.getMethod("getOAID", Context.class);
      idProviderClass.getMethod("getVAID", Context.class);
      idProviderClass.getMethod("getAAID", Context.class);

    } catch (Exception e) {
      // Fields after the throwing step stay null, so callers must check idProvider and
      // getOaidMethod before use.
      Log.e("IdentifierManager", "reflect exception!", e);
    }
  }
}
