/*
 * Text view that shows the device id. It injects its own UuidService on attach, because inflation
 * creates it without one.
 */
package com.lanvonex.core.settings.uuid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvonex.core.dagger.application.ApplicationModule;

import settings.uuid.di.UuidComponent;
import settings.uuid.di.UuidModule;
import settings.uuid.di.UuidService;

/**
 * The device id screen's text: once attached it is injected through the uuid component, built on
 * the application's object graph, and shows the id its service gives.
 */
public class UuidView extends AppCompatTextView {
  public UuidService service;

  public UuidView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Injects only on the first attach. A later attach reuses the service already set.
    if (service == null) {
      // The application context must be the ApplicationModule, or the cast throws
      // ClassCastException.
      UuidComponent.builder()
          .applicationModule((ApplicationModule) getContext().getApplicationContext())
          .uuidModule(new UuidModule())
          .build()
          .inject(this);
    }
    // Runs on every attach, so the text is set again each time the view returns to a window.
    setText(service.getUuid());
  }
}
