package xyz.ellenex.app.ui.theme

// Lower-case names the screens import. They live in their own file because `amber` and `Amber`
// in one file would both compile to the same JVM getter.
val night = Night
val umber950 = Umber950
val umber900 = Umber900
val umber800 = Umber800
val cream = Cream
val cream2 = Cream2
val muted = Muted
val amber = Amber
val amberHi = AmberHi
val amberInk = AmberInk
val tomato = Tomato
val tomatoText = TomatoText
val teal = Teal
val line = Line
val line2 = Line2
val fraunces = Fraunces
