package app.torvarex

class WhitelistStore
