// Stand-in for com.bumptech.glide.load.engine.EngineJob: one keyed load; only its type is used (a map value)
package com.bumptech.glide.load.engine;

public class EngineJob<R> {
}
