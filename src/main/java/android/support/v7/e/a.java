package android.support.v7.e;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class a
  implements TransformationMethod
{
  private Locale uX;
  
  public a(Context paramContext)
  {
    // The locale is read once here, so a later configuration change does not affect this instance.
    this.uX = paramContext.getResources().getConfiguration().locale;
  }
  
  @Override
  public final CharSequence getTransformation(CharSequence paramCharSequence, View paramView)
  {
    // Null text yields null rather than throwing.
    if (paramCharSequence != null) {
      return paramCharSequence.toString().toUpperCase(this.uX);
    }
    return null;
  }
  
  @Override
  public final void onFocusChanged(View paramView, CharSequence paramCharSequence, boolean paramBoolean, int paramInt, Rect paramRect) {}
}
