package language

typealias AppLanguage = model.AppLanguage
