package ads.metrics

/** App-open counters. */
object AppOpenStats : TagEventStats()
