package app.logging

typealias AdLogger = logging.AdLogger
typealias Logger2 = logging.Logger2
