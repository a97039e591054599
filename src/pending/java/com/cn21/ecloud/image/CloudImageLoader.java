package com.cn21.ecloud.image;

import android.content.Context;

import com.bumptech.glide.load.c.e;
import com.bumptech.glide.load.c.m;
import com.bumptech.glide.load.c.o;
import com.bumptech.glide.load.c.p;

import java.io.InputStream;

public class CloudImageLoader implements o {
    private final m<e, e> cache;

    public static class Factory implements p<e, InputStream> {
        /**
         * One m of 500 is built per Factory and shared by every loader that factory creates.
         */
        private final m<e, e> cache = new m<>(500);

        @Override // com.bumptech.glide.load.c.p
        public void eY() {
        }

        @Override // com.bumptech.glide.load.c.p
        public o<e, InputStream> a(Context context, com.bumptech.glide.load.c.c factory) {
            return new CloudImageLoader(this.cache);
        }
    }

    public CloudImageLoader() {
        // Without a cache, every model is used as given.
        this(null);
    }

    public CloudImageLoader(m<e, e> cache) {
        this.cache = cache;
    }

    public com.bumptech.glide.load.a.c<InputStream> buildFetcher(e model, int width, int height) {
        e url = model;
        if (this.cache != null) {
            // Width and height are fixed at 0, so the lookup ignores the requested size. When
            // nothing is found, the model is stored under itself; otherwise the returned instance
            // is fetched.
            e cached = this.cache.c(model, 0, 0);
            if (cached == null) {
                this.cache.a(model, 0, 0, model);
            } else {
                url = cached;
            }
        }
        return new CloudImageFetcher(url, width, height);
    }

    @Override // com.bumptech.glide.load.c.o
    public com.bumptech.glide.load.a.c b(Object model, int width, int height) {
        // A model that is not an e fails the cast.
        return buildFetcher((e) model, width, height);
    }
}
