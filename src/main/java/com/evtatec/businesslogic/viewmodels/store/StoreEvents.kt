package com.evtatec.businesslogic.viewmodels.store

import events.AccountEvents

/** The state of a request of the store screen, as [StoreViewModel.events] carries it. */
typealias StoreEvents = AccountEvents<Any?>
