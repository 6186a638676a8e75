/*
 * Keeps a single shared Downloader, created lazily by getInstance or built from a
 * DownloaderBuilder by init and initOrCover, all guarded by the class lock.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class Downloader extends a {
   /**
    * Volatile lets threads that read this outside the lock see a fully constructed instance.
    */
   private static volatile Downloader instance;

   static {
      u.ad(new ue());
      instance = null;
   }

   private Downloader() {
   }

   public Downloader(DownloaderBuilder builder) {
      u.ad(builder);
   }

   public static Downloader getInstance(Context context) {
      if (instance == null) {
         synchronized(Downloader.class) {
            // Re-checked under the lock so two threads that both saw null cannot create two
            // instances.
            if (instance == null) {
               u.ad(context);
               instance = new Downloader();
            }
         }
      }

      return instance;
   }

   public static synchronized void init(DownloaderBuilder builder) {
      // With cover false, a builder passed once u.p() returns true has no effect.
      initOrCover(builder, false);
   }

   // Builds the instance on first call; afterwards applies the builder, or replaces the existing setup only when cover is set.
   public static synchronized void initOrCover(DownloaderBuilder builder, boolean cover) {
      // A null builder is ignored.
      if (builder != null) {
         if (instance == null) {
            instance = builder.build();
         } else if (!u.p()) {
            u.ad(builder);
         } else if (cover) {
            u.a(builder);
         }
      }

   }
}
