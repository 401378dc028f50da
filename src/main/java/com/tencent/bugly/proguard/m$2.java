package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

final class m$2
  implements Runnable
{
  private m b;
  private int a;
  
  m$2(m outer, int key)
  {
    this.b = outer;
    this.a = key;
  }
  
  // Stores the inverse of the current flag under "<key>_<suffix>".
  @Override
  public final void run()
  {
    boolean current = m.b(this.b, this.a);
    boolean inverted = false;
    if (current == false) {
      inverted = true;
    }
    SharedPreferences.Editor localEditor = m.c(this.b).edit();
    // Key 7 yields "7_" followed by the m.a value.
    String str = String.valueOf(this.a);
    str = str + "_" + m.a(this.b);
    // commit() writes synchronously on the thread running this task; its success result is
    // ignored.
    localEditor.putBoolean(str, inverted).commit();
  }
}
